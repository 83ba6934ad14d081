/*
 * Reads a status reply's JSON into a status code and a message. getType's 30001 is the key that
 * ProtocolHelper's TYPES table maps to this class, and handleResponse toasts a non-empty message.
 */
package com.norrobex.protocol.base.reply;

import com.norrobex.protocol.response.JsonUtil;
import com.norrobex.protocol.response.ProtocolResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 状态回复: the server's answer to a posted action (feedback...): status 1 = done, and a message to show.
 */
public class StatusReply implements ProtocolResponse {

	private int status;
	private String message;

	public StatusReply(byte[] response) throws JSONException {
		// The bytes are decoded as UTF-8, and text that is not a JSON object throws JSONException.
		JSONObject obj = new JSONObject(new String(response, java.nio.charset.StandardCharsets.UTF_8));
		status = JsonUtil.getInt("status", obj);
		message = JsonUtil.getString("message", obj);
	}

	public int getType() {
		return 30001;
	}

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
