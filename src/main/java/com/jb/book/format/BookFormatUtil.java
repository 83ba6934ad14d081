/*
 * Gives a book file's format code from its file name.
 */
package com.jb.book.format;

import com.jb.epub.Book;

/**
 * The format code of a book file: 1 epub, 2 txt, 3 umd, 4 pdf, -1 other (Book.formatFromFileName).
 */
public class BookFormatUtil
{
	/**
	 * Delegates entirely to Book.formatFromFileName, so both always return the same code.
	 */
	public static int getFormat(String path)
	{
		return Book.formatFromFileName(path);
	}
}
