/*
 * Plain holder with package access and no behaviour of its own: the adapter fills the fields and
 * the book when it builds or reuses a row.
 */
package com.norrobex.limitFree;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrobex.protocol.data.BookInfo;

/**
 * Views of one row of the limited-free list (a group title row uses only title), kept as the row's
 * tag, with the book the row shows.
 */
class ViewHolder {
	final LimitFreeAdapter adapter;
	TextView title;
	ImageView cover;
	TextView info;
	TextView price;
	View freeIcon;
	View divider;
	BookInfo bookInfo;

	ViewHolder(LimitFreeAdapter adapter) {
		this.adapter = adapter;
	}
}
