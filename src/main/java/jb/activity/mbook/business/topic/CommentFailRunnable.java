/*
 * Runs when posting a comment fails. It shows the server's message as a toast and re-enables
 * publishButton so the user can try posting again.
 */
package jb.activity.mbook.business.topic;

import com.norrobex.util.ToastUtil;

/**
 * The server refused the comment: its message, and the publish button back.
 */
class CommentFailRunnable implements Runnable {
	final TopicActivity activity;
	private final String message;

	CommentFailRunnable(TopicActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		ToastUtil.showToast(activity, message);
		activity.publishButton.setEnabled(true);
	}
}
