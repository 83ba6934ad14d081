/*
 * Plain holder for the views of one topic row, with a link back to its TopicAdapter.
 */
package com.norrobex.topic;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one topic row, kept as the row's tag.
 */
class TopicViewHolder {
	final TopicAdapter adapter;
	RelativeLayout itemLayout;
	TextView nameView;
	TextView subNameView;
	TextView timeView;
	TextView issueView;
	ImageView coverImage;

	TopicViewHolder(TopicAdapter adapter) {
		this.adapter = adapter;
	}
}
