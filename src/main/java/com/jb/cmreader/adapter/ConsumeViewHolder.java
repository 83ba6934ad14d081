/*
 * Caches one consumption row's text views so getView can skip repeated lookups when a row is
 * recycled.
 */
package com.jb.cmreader.adapter;

import android.widget.TextView;

class ConsumeViewHolder {
	
	final ConsumeAdapter adapter;

	TextView nameText;
	TextView timeText;
	TextView priceText;
	TextView chapterText;
	
	public ConsumeViewHolder(ConsumeAdapter adapter) {
		this.adapter = adapter;
	}
}
