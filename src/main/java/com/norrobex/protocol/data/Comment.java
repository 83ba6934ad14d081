/*
 * Wraps one comment or reply read from JSON, keyed by the long commendkey. Several accessors are
 * aliases over the same field: agree/digg, head/avatar, user/nick name, and three key getters.
 * Callers using either name therefore see the same value. The setters for agree count, agree state
 * and score are the only way the object changes after parsing. Serializable lets the whole comment
 * be passed between components.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.response.JsonUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 评论: one comment of a book (hot or normal list, request 4573), or one reply to a comment.
 * The comment key (commendkey) identifies it; 0 = it cannot be replied to or agreed with.
 * agreestate 1 = the user may still agree, 0 = already agreed.
 */
public class Comment implements Serializable {

	/**
	 * Declared explicitly so the serial form does not depend on an id computed from the class
	 * shape.
	 */
	private static final long serialVersionUID = 1L;

	private long commendKey;
	private String commentId;
	private String userName;
	private String content;
	private String date;
	private String level;
	private String headUrl;
	private int agreeCount;
	private int agreeState;
	private int replyCount;
	private int score;

	public Comment(JSONObject json) {
		commendKey = JsonUtil.getLong("commendkey", json);
		commentId = JsonUtil.getString("commentid", json);
		userName = JsonUtil.getString("username", json);
		content = JsonUtil.getString("content", json);
		date = JsonUtil.getString("date", json);
		level = JsonUtil.getString("level", json);
		headUrl = JsonUtil.getString("headurl", json);
		agreeCount = JsonUtil.getInt("agreecount", json);
		agreeState = JsonUtil.getInt("agreestate", json);
		replyCount = JsonUtil.getInt("replycount", json);
		score = JsonUtil.getInt("score", json);
	}

	/**
	 * getCommendKey, getCommentKey and getId all return this one field, so a key of 0 means the
	 * same on every path.
	 */
	public long getCommendKey() {
		return commendKey;
	}

	public long getCommentKey() {
		return commendKey;
	}

	public long getId() {
		return commendKey;
	}

	public String getCommentId() {
		return commentId;
	}

	public String getUserName() {
		return userName;
	}

	public String getNickName() {
		return userName;
	}

	public String getContent() {
		return content;
	}

	/** yyyy-MM-dd HH:mm:ss */
	public String getDate() {
		return date;
	}

	public String getLevel() {
		return level;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getAvatarUrl() {
		return headUrl;
	}

	public int getAgreeCount() {
		return agreeCount;
	}

	public void setAgreeCount(int count) {
		this.agreeCount = count;
	}

	public int getDiggCount() {
		return agreeCount;
	}

	/**
	 * Writes the same field as setAgreeCount; a change through either is seen by getAgreeCount and
	 * getDiggCount alike.
	 */
	public void setDiggCount(int count) {
		this.agreeCount = count;
	}

	public int getAgreeState() {
		return agreeState;
	}

	public int getAgreeFlag() {
		return agreeState;
	}

	public void setAgreeState(int state) {
		this.agreeState = state;
	}

	/**
	 * Writes the same field as setAgreeState, so getAgreeFlag and getAgreeState both reflect it.
	 */
	public void setDiggState(int state) {
		this.agreeState = state;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
