/*
 * Holds one start-screen picture's URL, read from the "value" key.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONObject;

/**
 * 开机画面元素: one picture of the start screen (its image URL).
 */
public class StartLogoItem {

	private String value;

	public StartLogoItem(JSONObject json) {
		value = JsonUtil.getString("value", json);
	}

	public String getValue() {
		return value;
	}
}
