/*
 * A plain record of a book's last reading place, held in public fields.
 */
package com.jb.book.parser.record;

/**
 * Where a book was last read: chapter, offset and page (position), and the part read (0..1).
 */
public class LastRead
{
	public int bookId;
	public int chapter;
	public int offset;
	public int position;
	public float progress;
}
