/*
 * Carries one chunk between the book classes and the layout code; the public fields hold its kind,
 * payload and offsets, while bookId, chapter and index identify where it came from and are reached
 * only through accessors.
 */
package com.jb.reader.epub.model;

/**
 * One chunk of a book as the book classes hand it out: raw text (type 1), an image (type 4, content
 * is an ImageSize) or typeset lines (type 5, content is Object[]{List of LineItem, ...}).
 */
public class PageEntry
{
	/**
	 * Defaults to 1, so an entry built with the empty constructor counts as text.
	 */
	public int type = 1;
	public Object content = null;
	// start of the text inside its chapter (epub)
	public int textOffset = 0;
	// requested point inside this entry (epub)
	public int innerOffset = 0;
	// requested point inside this entry (txt)
	public int offset = 0;
	// absolute start of the text in the file (txt)
	public int charIndex = 0;

	private int bookId;
	private int chapter;
	private int index;

	public PageEntry()
	{
	}

	public PageEntry(int bookId, int chapter, int index, int type, Object content)
	{
		this.bookId = bookId;
		this.chapter = chapter;
		this.index = index;
		this.type = type;
		this.content = content;
	}

	public int getBookId()
	{
		return bookId;
	}

	public void setBookId(int bookId)
	{
		this.bookId = bookId;
	}

	public int getChapter()
	{
		return chapter;
	}

	/**
	 * Same value as getChapter; both names read the one chapter field.
	 */
	public int getChapterIndex()
	{
		return chapter;
	}

	public void setChapter(int chapter)
	{
		this.chapter = chapter;
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public boolean isText()
	{
		return 1 == type;
	}

	public boolean isImage()
	{
		return 4 == type;
	}
}
