/*
 * Only refreshes TopicActivity's adapter; it adds no rows itself.
 */
package jb.activity.mbook.business.topic;

/**
 * A page of comments arrived: the list shows what was added.
 */
class CommentPageLoadedRunnable implements Runnable {
	final TopicActivity activity;

	CommentPageLoadedRunnable(TopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.adapter.notifyDataSetChanged();
	}
}
