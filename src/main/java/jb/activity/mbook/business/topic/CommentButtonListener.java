/*
 * Click listener for one row button that forwards a fixed type and list position to a
 * CommentClickListener. TopicCommentAdapter captures both when it binds a row and makes a new
 * listener on every bind, so a recycled view reports its current position.
 */
package jb.activity.mbook.business.topic;

import android.view.View;

/**
 * A row's praise or reply button: hands its type and the row's position to the CommentClickListener.
 */
class CommentButtonListener implements View.OnClickListener {
	private final CommentClickListener listener;
	private final int type;
	private final int position;

	CommentButtonListener(CommentClickListener listener, int type, int position) {
		this.listener = listener;
		this.type = type;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// A null listener, meaning none has been set on the adapter yet, makes the tap a no-op.
		if (listener != null) {
			listener.onClick(type, position);
		}
	}
}
