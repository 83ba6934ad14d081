/*
 * Runs once a posted comment is in the adapter: it refreshes the list so the new row appears, then
 * clears the input and resets its hint to reply_author for the next comment.
 */
package jb.activity.mbook.business.topic;

import com.chick.read.R;

/**
 * The posted comment is in the list: shown, and the input emptied for the next one.
 */
class CommentAddedRunnable implements Runnable {
	final TopicActivity activity;

	CommentAddedRunnable(TopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.adapter.notifyDataSetChanged();
		activity.commentInput.setText("");
		activity.commentInput.setHint(R.string.reply_author);
	}
}
