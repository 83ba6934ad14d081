/*
 * Pairs an old book id with its Bookmark, as read from the old bookmarks table.
 */
package com.norrobex.database.legacy;

import com.jb.book.epub.data.Bookmark;

/**
 * A bookmark row of the old database: the old book id and the mark.
 */
public class LegacyBookmark
{
	public int bookId;
	public Bookmark mark = new Bookmark();
}
