/*
 * Replaces both comment groups in TopicCommentAdapter with the first page's lists, then refreshes.
 * Because setComments clears first, running this again also drops any pages appended since.
 */
package jb.activity.mbook.business.topic;

/**
 * Shows the first page of comments: hot and new.
 */
class ShowCommentsRunnable implements Runnable {
	final TopicActivity activity;
	private final CommentPageData data;

	ShowCommentsRunnable(TopicActivity activity, CommentPageData data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public void run() {
		activity.adapter.setComments(data.getHotComments(), data.getComments());
		activity.adapter.notifyDataSetChanged();
	}
}
