/*
 * Holds one bookmark row's data and check flag for BookmarkAdapter.
 */
package com.norrobex.bookdir;

public class BookmarkItem {
    public BookmarkItem(BookmarkAdapter adapter){
        this.adapter = adapter;
    }
    final BookmarkAdapter adapter;
    boolean checked;
    com.jb.book.epub.data.Bookmark bookmark;
    String bookName;
    String bookId;
}
