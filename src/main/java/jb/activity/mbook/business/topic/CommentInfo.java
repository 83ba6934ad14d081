/*
 * Holds one topic comment, which the constructor parses field by field from a JSONObject through
 * JsonUtil. Parsed fields stay fixed except praiseCount, which increasePraiseCount bumps. type,
 * first and praised are never read from the JSON: they start at 0 or false until setters change
 * them.
 */
package jb.activity.mbook.business.topic;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONObject;

/**
 * One comment of a topic: its writer (nickname, else gg number), text, time, praises and the
 * comment it answers. type 1 = hot comment, 2 = new comment; first = it heads its group.
 */
public class CommentInfo {
	private int id;
	private String nickname;
	private String ggNum;
	private String avatar;
	private String content;
	private String time;
	private int praiseCount;
	private String replyName;
	private String replyContent;
	/**
	 * Stays 0 until setType is called. CommentPageData sets 1 or 2.
	 */
	private int type;
	/**
	 * TopicCommentAdapter.setComments sets this on each group's head so that row shows the group
	 * title.
	 */
	private boolean first;
	/**
	 * When true, TopicCommentAdapter shows the praise button selected and gives it no click
	 * listener.
	 */
	private boolean praised;

	/**
	 * Reads "userName" into nickname, "praise" into praiseCount and "replyUserName" into
	 * replyName. The other keys match the field names.
	 */
	public CommentInfo(JSONObject json) {
		id = JsonUtil.getInt("id", json);
		nickname = JsonUtil.getString("userName", json);
		ggNum = JsonUtil.getString("ggNum", json);
		avatar = JsonUtil.getString("avatar", json);
		content = JsonUtil.getString("content", json);
		time = JsonUtil.getString("time", json);
		praiseCount = JsonUtil.getInt("praise", json);
		replyName = JsonUtil.getString("replyUserName", json);
		replyContent = JsonUtil.getString("replyContent", json);
	}

	public int getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getGgNum() {
		return ggNum;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	/**
	 * Changes only the local count; nothing here sends a request.
	 */
	public void increasePraiseCount() {
		praiseCount++;
	}

	public String getReplyName() {
		return replyName;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	public boolean isPraised() {
		return praised;
	}

	public void setPraised(boolean praised) {
		this.praised = praised;
	}
}
