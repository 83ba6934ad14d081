/*
 * Parses a UTF-8 JSON reply into a code and a binding-info string; a missing field gives 0 or an
 * empty string.
 */
package com.norrobex.protocol.data.info;

import com.norrobex.protocol.response.JsonUtil;
import com.norrobex.protocol.response.ProtocolResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定信息 (request 4479): code 1 = the account's binding info (bound phone...) follows.
 */
public class BindInfoResult implements ProtocolResponse {

	private int code;
	private String bindInfo;

	public BindInfoResult(byte[] response) throws JSONException {
		JSONObject obj = new JSONObject(new String(response, java.nio.charset.StandardCharsets.UTF_8));
		code = JsonUtil.getInt("code", obj);
		bindInfo = JsonUtil.getString("bindinfo", obj);
	}

	public int getType() {
		return 20053;
	}

	/**
	 * Overrides the ProtocolResponse default, which would return the type 20053, so callers see
	 * the reply's own code.
	 */
	public int getCode() {
		return code;
	}

	public String getBindInfo() {
		return bindInfo;
	}
}
