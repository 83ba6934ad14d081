/*
 * Parses the text reply to posting a comment into a code and a message. Malformed text makes the
 * constructor throw JSONException, so the caller must handle it before reading either field.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表结果: the reply to posting a comment or a reply (request 4572). code 1 = posted, 0 = refused.
 */
public class PostResult {

	private int code;
	private String message;

	public PostResult(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		code = JsonUtil.getInt("code", obj);
		message = JsonUtil.getString("message", obj);
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
