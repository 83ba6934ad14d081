/*
 * Parses a login or registration reply: the status line, the token, the session key and, when
 * present, the user object as a UserAdvanceInfo.
 */
package com.norrobex.protocol.data.result;

import com.norrobex.protocol.response.JsonUtil;
import com.norrobex.protocol.response.ProtocolResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录/注册结果: status is "200 ..." on success, else "<code> <message>"; on success it carries the
 * user, the token and the session key.
 */
public class ActionResult implements ProtocolResponse {

	private String status;
	private UserAdvanceInfo userInfo;
	private String token;
	private String sessionKey;

	public ActionResult(byte[] response) throws JSONException {
		JSONObject obj = new JSONObject(new String(response, java.nio.charset.StandardCharsets.UTF_8));
		status = JsonUtil.getString("status", obj);
		// The token and the session key read as an empty string, not null, when the reply lacks
		// them.
		token = JsonUtil.getString("token", obj);
		sessionKey = JsonUtil.getString("sessionkey", obj);
		// isNull is true both for a missing key and for an explicit JSON null, so either case
		// leaves userInfo null; a user value that is not an object makes getJSONObject throw.
		if (!obj.isNull("user")) {
			userInfo = new UserAdvanceInfo(obj.getJSONObject("user"));
		}
	}

	public int getType() {
		return 20049;
	}

	public String getStatus() {
		return status;
	}

	/** null when the action failed. */
	public UserAdvanceInfo getUserInfo() {
		return userInfo;
	}

	public String getToken() {
		return token;
	}

	public String getSessionKey() {
		return sessionKey;
	}
}
