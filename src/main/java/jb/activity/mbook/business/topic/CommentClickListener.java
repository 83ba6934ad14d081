/*
 * Callback that TopicCommentAdapter's row buttons reach through CommentButtonListener.
 * Implementers branch on the type constant.
 */
package jb.activity.mbook.business.topic;

/**
 * Taps on a comment row's buttons: type PRAISE or REPLY, position in TopicCommentAdapter.getComments().
 */
public interface CommentClickListener {
	int PRAISE = 1052688;
	int REPLY = 2105376;

	void onClick(int type, int position);
}
