/*
 * Parses the reply to an agree request into a code, the key of the comment concerned and a
 * message. Malformed text makes the constructor throw JSONException.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞结果: the reply to agreeing with a comment (request 4574). code 1 = done, 0 = refused
 * (the comment's key tells which one to take back).
 */
public class ReplyResult {

	private int code;
	private long commendKey;
	private String message;

	public ReplyResult(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		code = JsonUtil.getInt("code", obj);
		// Read as a long to match Comment's commendKey, so the caller can find the comment whose
		// agree state to take back.
		commendKey = JsonUtil.getLong("commendkey", obj);
		message = JsonUtil.getString("message", obj);
	}

	public int getCode() {
		return code;
	}

	public long getCommendKey() {
		return commendKey;
	}

	public String getMessage() {
		return message;
	}
}
