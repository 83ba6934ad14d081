/*
 * A shelf book record: its id, name and bookmarks.
 */
package com.jb.book.epub.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A shelf book with its bookmarks. bookId is the file path of a local book and the server's id
 * of a store book: what its read URL is built from.
 */
public class PayController
{
	public String bookId;
	public String bookName;
	/**
	 * Raw list that starts empty. Callers add their own bookmark objects to it.
	 */
	public List bookmarks = new ArrayList();
}
