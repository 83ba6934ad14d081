/*
 * Chooses the opening path by record type and reopens the book with its saved chapter, page and
 * author; the record id becomes the shelf id.
 */
package com.norrobex.recentlyread;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.norrobex.database.BookRecord;
import com.norrobex.readpage.BookReadActivity;

/**
 * Opens the tapped book where it was left: a local file, a CMRead book (type 9) or a store book.
 */
class RecentReadClickListener implements AdapterView.OnItemClickListener
{
	final Activity activity;
	final RecentReadAdapter adapter;

	RecentReadClickListener(Activity activity, RecentReadAdapter adapter)
	{
		this.activity = activity;
		this.adapter = adapter;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		BookRecord book = (BookRecord) adapter.getItem(position);
		// Types below 6 open as local files in mode 0 (the saved place); type 9 and every other
		// type parse bookId as an int.
		if(book.type < 6)
			BookReadActivity.openLocal(activity, book.id, book.path, book.format, book.chapter, book.offset, 0, book.page, -2.0F);
		else if(9 == book.type)
			BookReadActivity.openCMRead(activity, Integer.parseInt(book.bookId), book.id, book.author, book.chapter, book.page);
		else
			BookReadActivity.openNet(activity, Integer.parseInt(book.bookId), book.id, book.author, book.chapter, book.page);
	}
}
