package com.jb.page;

/**
 * The page being read, as the reader menu sees it.
 */
public abstract class ReadPageState
{
	// marks the page shown; false when no mark could be made (the menu stays open)
	public abstract boolean addBookmark();
}
