/*
 * Caches a row's three text views and its position so getView can skip repeated view lookups.
 */
package com.norrobex.consumerecord;

import android.widget.TextView;

class ConsumeViewHolder {
	TextView bookNameView;
	TextView timeView;
	TextView priceView;
	int position;
	final ConsumeRecordAdapter adapter;

	ConsumeViewHolder(ConsumeRecordAdapter adapter) {
		this.adapter = adapter;
	}
}
