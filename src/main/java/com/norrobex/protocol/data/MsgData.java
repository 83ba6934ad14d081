/*
 * Reads one message of the message center from JSON: numeric id, title, time, text, picture and
 * the link it opens. All values are fixed after construction, and the time stays the server's
 * text.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONObject;

/**
 * 消息: one message of the message center, with the link it opens.
 */
public class MsgData {

	private int msgId;
	private String title;
	private String time;
	private String content;
	private String imageUrl;
	private String actionUrl;

	public MsgData(JSONObject json) {
		msgId = JsonUtil.getInt("msgid", json);
		title = JsonUtil.getString("title", json);
		time = JsonUtil.getString("time", json);
		content = JsonUtil.getString("content", json);
		imageUrl = JsonUtil.getString("imageurl", json);
		actionUrl = JsonUtil.getString("actionurl", json);
	}

	public int getMsgId() {
		return msgId;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getActionUrl() {
		return actionUrl;
	}
}
