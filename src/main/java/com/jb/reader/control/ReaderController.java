/*
 * One lazily created shared instance; getInstance is synchronized so only one is ever made.
 */
package com.jb.reader.control;

/**
 * State of the open reader that other parts look at: the book's name, and whether a page change
 * is under way (the menu ignores touches then).
 */
public class ReaderController
{
	private static ReaderController instance = null;

	/**
	 * volatile so a change made on one thread is seen by readers on another without locking.
	 */
	private volatile boolean animating = false;
	private String bookName = "";

	public static synchronized ReaderController getInstance()
	{
		if(null == instance)
			instance = new ReaderController();
		return instance;
	}

	public boolean isAnimating()
	{
		return animating;
	}

	public void setAnimating(boolean animating)
	{
		this.animating = animating;
	}

	public String getBookName()
	{
		return bookName;
	}

	public void setBookName(String bookName)
	{
		// Null is stored as an empty string, so getBookName never returns null.
		this.bookName = null == bookName ? "" : bookName;
	}
}
