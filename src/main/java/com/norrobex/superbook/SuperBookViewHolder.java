/*
 * Caches the child views of one inflated row, stored as the row's tag, so SuperBookAdapter.getView
 * looks them up once per row instead of on every bind.
 */
package com.norrobex.superbook;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SuperBookViewHolder{
	ImageView coverImage;
	TextView nameView;
	TextView briefView;
	TextView authorView;
	TextView statusView;
	TextView titleIdView;
	View coverExt;
	RelativeLayout dataLayout;
	final SuperBookAdapter adapter;

	SuperBookViewHolder(SuperBookAdapter superBookAdapter)
	{
		this.adapter = superBookAdapter;
	}
	ImageView defaultCover;
}
