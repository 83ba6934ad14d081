/*
 * Parses a UTF-8 JSON reply and keeps its content field as text, which is an empty string when the
 * field is absent or null.
 */
package com.norrobex.protocol.data.response;

import com.norrobex.protocol.response.JsonUtil;
import com.norrobex.protocol.response.ProtocolResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置数据: the server's settings text (request 4529).
 */
public class SettingResponse implements ProtocolResponse {

	private String content;

	public SettingResponse(byte[] response) throws JSONException {
		JSONObject obj = new JSONObject(new String(response, java.nio.charset.StandardCharsets.UTF_8));
		content = JsonUtil.getString("content", obj);
	}

	public int getType() {
		return 20045;
	}

	/**
	 * Returns the text as received; nothing here parses it further.
	 */
	public String getContent() {
		return content;
	}
}
