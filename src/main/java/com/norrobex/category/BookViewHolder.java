/*
 * Caches the child views of one book row, so BookListAdapter.getView can refill a recycled row
 * without looking its views up again; owner is the adapter that created it.
 */
package com.norrobex.category;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class BookViewHolder
{
	RelativeLayout rootLayout;
	TextView titleView;
	ImageView coverView;
	TextView authorView;
	TextView newestView;
	TextView finishedView;
	ImageView freeView;
	ImageView specialView;
	ImageView htmlView;
	final BookListAdapter owner;

	BookViewHolder(final BookListAdapter adapter)
	{
		owner = adapter;
	}
}
