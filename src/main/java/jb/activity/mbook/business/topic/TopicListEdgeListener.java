/*
 * Reaching the list edge calls the footer's own click handler, so scrolling to the edge follows
 * the same load-more path as tapping the footer.
 */
package jb.activity.mbook.business.topic;

import com.norrobex.view.OnEdgeListener;

class TopicListEdgeListener implements OnEdgeListener{

	final TopicActivity activity;
	
	TopicListEdgeListener(TopicActivity topicActivity) {
		this.activity = topicActivity;
	}

	@Override
	public void onEdgeNotify(int edge)
	{
		this.activity.footer.onClick(this.activity.footer);
	}
}
