/*
 * Parses a bind reply into a success flag and a message to show.
 */
package com.norrobex.protocol.data.result;

import com.norrobex.protocol.response.JsonUtil;
import com.norrobex.protocol.response.ProtocolResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定结果: whether binding a phone succeeded, and the message to show.
 */
public class BindResponse implements ProtocolResponse {

	/**
	 * Public with no getter, so callers read the field directly.
	 */
	public boolean success;
	private String message;

	public BindResponse(byte[] response) throws JSONException {
		JSONObject obj = new JSONObject(new String(response, java.nio.charset.StandardCharsets.UTF_8));
		// False when the key is missing or is not a boolean, so a malformed reply reads as a
		// failure.
		success = JsonUtil.getBoolean("success", obj);
		message = JsonUtil.getString("message", obj);
	}

	public int getType() {
		return 20050;
	}

	public String getMessage() {
		return message;
	}
}
