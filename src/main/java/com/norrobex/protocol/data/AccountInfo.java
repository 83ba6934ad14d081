/*
 * Reads one account's user id and user name as text from its JSON object, under the keys userid
 * and username.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONObject;

/**
 * 账户信息: one account of an account list.
 */
public class AccountInfo {

	private String userId;
	private String userName;

	public AccountInfo(JSONObject json) {
		userId = JsonUtil.getString("userid", json);
		userName = JsonUtil.getString("username", json);
	}
}
