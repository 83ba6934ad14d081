/*
 * Reads one comment of a book's list (id, author, text, time) from JSON; only the id can be
 * replaced afterwards, the other three are read-only.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONObject;

/**
 * 评论条目: one comment of a book's comment list (request 4020).
 */
public class CommentItem {

	private String commentId;
	private String userName;
	private String content;
	private String time;

	public CommentItem(JSONObject json) {
		commentId = JsonUtil.getString("commentid", json);
		userName = JsonUtil.getString("username", json);
		content = JsonUtil.getString("content", json);
		time = JsonUtil.getString("time", json);
	}

	/**
	 * Overwrites the id that was read from "commentid".
	 */
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getUserName() {
		return userName;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
