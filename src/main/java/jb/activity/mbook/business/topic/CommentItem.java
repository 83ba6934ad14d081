/*
 * A CommentInfo with an extra commentId string. setCommentId supplies it after parsing; it is not
 * read from the JSON passed to the constructor.
 */
package jb.activity.mbook.business.topic;

import org.json.JSONObject;

/**
 * A topic comment as the message center lists it (the user's own comments and the replies to
 * them), with the comment id the notify reply gives beside it.
 */
public class CommentItem extends CommentInfo {
	private String commentId;

	public CommentItem(JSONObject json) {
		super(json);
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
}
