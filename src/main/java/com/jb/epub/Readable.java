/*
 * Implemented by open books: textAt gives the heading for a place, and onPageLoaded receives a
 * page with three flags.
 */
package com.jb.epub;

import com.jb.reader.epub.model.PageEntry;

/**
 * What a reader asks of an open book besides its pages.
 */
public interface Readable
{
	// title of the chapter holding the offset
	public String textAt(int chapter, int offset);

	public void onPageLoaded(PageEntry page, boolean lastPage, boolean pageOk, boolean tocReady);
}
