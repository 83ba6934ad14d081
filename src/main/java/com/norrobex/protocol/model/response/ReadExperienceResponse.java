package com.norrobex.protocol.model.response;

import com.norrobex.protocol.response.ProtocolResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阅读经历: the user's reading summary (request 4557).
 */
public class ReadExperienceResponse implements ProtocolResponse {

	private final JSONObject data;

	public ReadExperienceResponse(byte[] response) throws JSONException {
		data = new JSONObject(new String(response, java.nio.charset.StandardCharsets.UTF_8));
	}

	public int getType() {
		return 20046;
	}
}
