/*
 * A BookListAdapter with nothing changed; TopicItemLoader adds each page of a topic's books to it.
 */
package com.norrobex.topic;

import android.content.Context;

import com.norrobex.category.BookListAdapter;

/**
 * The books of one topic: rows as the category book list draws them.
 */
public class TopicItemAdapter extends BookListAdapter {

	public TopicItemAdapter(Context context) {
		super(context);
	}
}
