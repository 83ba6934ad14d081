/*
 * Parses an account-sync reply into the gg number, user name, password and nickname, each an empty
 * string when absent or null.
 */
package com.norrobex.protocol.response.account;

import com.norrobex.protocol.response.JsonUtil;
import com.norrobex.protocol.response.ProtocolResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户同步结果: the account the server holds for this user after a sync (request 4524).
 */
public class AccountResponse implements ProtocolResponse {

	private String ggnum;
	private String userName;
	private String password;
	private String nickName;

	public AccountResponse(byte[] response) throws JSONException {
		JSONObject obj = new JSONObject(new String(response, java.nio.charset.StandardCharsets.UTF_8));
		ggnum = JsonUtil.getString("gg", obj);
		userName = JsonUtil.getString("username", obj);
		password = JsonUtil.getString("password", obj);
		nickName = JsonUtil.getString("nickname", obj);
	}

	public int getType() {
		// A fixed type for this reply class; the JSON's own type field is never consulted.
		return 20044;
	}

	public String getGgnum() {
		return ggnum;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Returned as the text the reply carries; nothing here transforms it.
	 */
	public String getPassword() {
		return password;
	}

	public String getNickName() {
		return nickName;
	}
}
