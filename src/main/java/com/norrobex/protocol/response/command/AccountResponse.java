/*
 * Parses an auto-login reply into the gg number, user id, nickname, level and token.
 */
package com.norrobex.protocol.response.command;

import com.norrobex.protocol.response.JsonUtil;
import com.norrobex.protocol.response.ProtocolResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动登录结果: the account the server gives this device (request 4476).
 */
public class AccountResponse implements ProtocolResponse {

	private String ggNum;
	private String userId;
	private String nickname;
	private int level;
	private String token;

	public AccountResponse(byte[] response) throws JSONException {
		JSONObject obj = new JSONObject(new String(response, java.nio.charset.StandardCharsets.UTF_8));
		ggNum = JsonUtil.getString("gg", obj);
		userId = JsonUtil.getString("userid", obj);
		nickname = JsonUtil.getString("nickname", obj);
		// The level reads as 0 when it is absent, null or non-numeric.
		level = JsonUtil.getInt("level", obj);
		// An absent token gives an empty string, not null, so callers test its length rather than
		// testing for null.
		token = JsonUtil.getString("token", obj);
	}

	public int getType() {
		// A fixed type for this class, distinct from the 20044 sync-reply class that has the same
		// simple name.
		return 20043;
	}

	public String getGgNum() {
		return ggNum;
	}

	public String getUserId() {
		return userId;
	}

	public String getNickname() {
		return nickname;
	}

	public int getLevel() {
		return level;
	}

	public String getToken() {
		return token;
	}
}
