/*
 * Only refreshes the list. For a row to change, the new count must already be in the adapter's
 * praiseCounts or in that row's CommentInfo.
 */
package jb.activity.mbook.business.topic;

/**
 * A praise was counted: the rows show the new count.
 */
class PraiseSuccessRunnable implements Runnable {
	final TopicActivity activity;

	PraiseSuccessRunnable(TopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.adapter.notifyDataSetChanged();
	}
}
