/*
 * Parses a message-count reply into one number.
 */
package com.norrobex.protocol.response.command;

import com.norrobex.protocol.response.JsonUtil;
import com.norrobex.protocol.response.ProtocolResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息数: how many unread messages the user has (request 4490).
 */
public class MessageCountResponse implements ProtocolResponse {

	private int count;

	public MessageCountResponse(byte[] response) throws JSONException {
		JSONObject obj = new JSONObject(new String(response, java.nio.charset.StandardCharsets.UTF_8));
		// A count that is absent, null or non-numeric reads as 0, so callers see no unread
		// messages rather than an error.
		count = JsonUtil.getInt("count", obj);
	}

	public int getType() {
		return 20042;
	}

	public int getCount() {
		return count;
	}
}
