/*
 * Sets TopicActivity's footer to state 3 while the next page of comments is being requested.
 */
package jb.activity.mbook.business.topic;

/**
 * A page of comments is on its way: the footer says so.
 */
class CommentLoadingRunnable implements Runnable {
	final TopicActivity activity;

	CommentLoadingRunnable(TopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.footer.setState(3);
	}
}
