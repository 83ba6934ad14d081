/*
 * Inflates the row layout once and refills its views on each bind.
 */
package com.norrobex.recom;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.data.RecInfo;

import jb.activity.mbook.util.TextFormatter;

/**
 * One book of a recommendation block: cover, name, author and a line of its introduction; a tap
 * opens the book.
 */
public class BookRecomBookRow extends LinearLayout {

	private ImageView cover;
	private TextView name;
	private TextView author;
	private TextView intro;
	private TextView badge;

	public BookRecomBookRow(Context context) {
		super(context);
		inflate(context, R.layout.mb_book_recom_book_row, this);
		cover = (ImageView) findViewById(R.id.recom_row_cover);
		name = (TextView) findViewById(R.id.recom_row_name);
		author = (TextView) findViewById(R.id.recom_row_author);
		intro = (TextView) findViewById(R.id.recom_row_intro);
		badge = (TextView) findViewById(R.id.recom_row_badge);
	}

	public void bind(RecInfo info) {
		RecomImageListener.show(cover, info.getImageUrl(), R.drawable.mb_default_norrobex_cover);
		name.setText(info.getName());
		// A null or empty author hides the author line; otherwise the label text is put before the
		// name.
		if (info.getAuthor() != null && info.getAuthor().length() > 0) {
			author.setText(getResources().getString(R.string.label_book_recom_bookauthor) + info.getAuthor());
			author.setVisibility(View.VISIBLE);
		} else {
			author.setVisibility(View.GONE);
		}
		intro.setText(TextFormatter.format(info.getDescription()));
		// Every bind replaces the click listener with one for the new entry; no statistics event
		// is given.
		setOnClickListener(new RecInfoClickListener(getContext(), info, null));
	}

	/** A corner mark after the name (e.g. 免费); null shows none. */
	public void setBadge(String text) {
		badge.setText(text);
		// An empty string still shows the badge; only null hides it.
		badge.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}
}
