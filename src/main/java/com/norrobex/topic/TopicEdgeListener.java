/*
 * Turns the list's bottom-edge notification into a tap on the footer view, so scrolling to the end
 * acts like pressing the footer. Other edges are ignored.
 */
package com.norrobex.topic;

import com.norrobex.view.ListViewBottom;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.OnEdgeListener;

class TopicEdgeListener implements OnEdgeListener
{
	final BookTopicActivity activity;
	private final ListViewBottom bottom;

	TopicEdgeListener(BookTopicActivity bookTopicActivity, ListViewBottom listViewBottom)
	{
		this.activity = bookTopicActivity;
		this.bottom = listViewBottom;
	}

	@Override
	public void onEdgeNotify(int edge)
	{
		if (edge == ListViewExt.EDGE_BOTTOM)
			bottom.onClick(bottom);
	}
}
