/*
 * Hooks a list's edge events to its footer.
 */
package com.norrobex.topic;

import com.norrobex.view.ListViewBottom;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.OnEdgeListener;

/**
 * Reaching the bottom edge (2) of a topic's book list asks for the next page, as a footer tap does.
 */
class TopicItemEdgeListener implements OnEdgeListener {
	final BookTopicItemActivity activity;
	private final ListViewBottom bottom;

	TopicItemEdgeListener(BookTopicItemActivity activity, ListViewBottom bottom) {
		this.activity = activity;
		this.bottom = bottom;
	}

	@Override
	public void onEdgeNotify(int edge) {
		if (edge == ListViewExt.EDGE_BOTTOM) {
			// Calls the footer's own click handler with the footer itself as the view, so loading
			// goes through the same path as a tap.
			bottom.onClick(bottom);
		}
	}
}
