/*
 * Reads the account object of a login reply: the gg number, the phone and the nickname.
 */
package com.norrobex.protocol.data.result;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONObject;

/**
 * 登录用户: the account a login or registration gives (gg number, phone, nickname).
 */
public class UserAdvanceInfo {

	private String ggNum;
	private String phone;
	private String nickname;

	public UserAdvanceInfo(JSONObject json) {
		ggNum = JsonUtil.getString("gg", json);
		// Unlike the other fields, phone becomes null rather than an empty string when the key is
		// missing or JSON null, so callers can tell an unbound phone from a blank one.
		phone = json.isNull("phone") ? null : JsonUtil.getString("phone", json);
		nickname = JsonUtil.getString("nickname", json);
	}

	public String getGgNum() {
		return ggNum;
	}

	/** null when no phone is bound. */
	public String getPhone() {
		return phone;
	}

	public String getNickname() {
		return nickname;
	}
}
