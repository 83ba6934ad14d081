/*
 * Parses a UTF-8 JSON reply and keeps its ids field as one string, which is empty when the field
 * is absent or null.
 */
package com.norrobex.protocol.data.info;

import com.norrobex.protocol.response.JsonUtil;
import com.norrobex.protocol.response.ProtocolResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编号列表: comma-separated ids from the server.
 */
public class IdListResult implements ProtocolResponse {

	private String ids;

	public IdListResult(byte[] response) throws JSONException {
		JSONObject obj = new JSONObject(new String(response, java.nio.charset.StandardCharsets.UTF_8));
		ids = JsonUtil.getString("ids", obj);
	}

	public int getType() {
		return 20052;
	}

	/**
	 * Returns the text unsplit; callers split it themselves.
	 */
	public String getIds() {
		return ids;
	}
}
