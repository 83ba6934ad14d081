/*
 * Removes the empty-list header image once a first comment exists, then nulls the field so later
 * runs do nothing.
 */
package jb.activity.mbook.business.topic;

/**
 * The topic's first new comment: the "no comments yet" picture goes.
 */
class FirstCommentRunnable implements Runnable {
	final TopicActivity activity;

	FirstCommentRunnable(TopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.emptyImage != null) {
			activity.listView.removeHeaderView(activity.emptyImage);
			activity.emptyImage = null;
		}
	}
}
