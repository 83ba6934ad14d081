/*
 * A bookmark record with public fields, filled and read directly by its users.
 */
package com.jb.book.epub.data;

import java.util.Date;

/**
 * A place in a book the reader marked, with the text found there.
 */
public class Bookmark
{
	public long id;
	/**
	 * Defaults to the moment the object was created.
	 */
	public Date time = new Date();
	/**
	 * Empty rather than null until text is assigned.
	 */
	public String content = "";
	// chapter is 1-based as in read URLs; position counts characters inside it
	public int chapterIndex;
	public int chapterId;
	public int pageIndex;
	public int position;
	public float progress;
}
