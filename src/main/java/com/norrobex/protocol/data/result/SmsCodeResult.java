/*
 * Parses an SMS-code reply and keeps only its status text.
 */
package com.norrobex.protocol.data.result;

import com.norrobex.protocol.response.JsonUtil;
import com.norrobex.protocol.response.ProtocolResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证码结果: status "200 ..." when the code was sent or accepted, else the server's error text.
 */
public class SmsCodeResult implements ProtocolResponse {

	private String status;

	public SmsCodeResult(byte[] response) throws JSONException {
		JSONObject obj = new JSONObject(new String(response, java.nio.charset.StandardCharsets.UTF_8));
		// An absent or null status gives an empty string rather than null, so string tests on it
		// never throw.
		status = JsonUtil.getString("status", obj);
	}

	public int getType() {
		return 20051;
	}

	public String getStatus() {
		return status;
	}
}
