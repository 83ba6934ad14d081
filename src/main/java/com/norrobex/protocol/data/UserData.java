/*
 * Reads a user's id and nickname from one JSON object into private fields.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONObject;

/**
 * 用户数据: the user of a user-info reply.
 */
public class UserData {

	private String userId;
	private String nickName;

	public UserData(JSONObject json) {
		userId = JsonUtil.getString("userid", json);
		nickName = JsonUtil.getString("nickname", json);
	}
}
