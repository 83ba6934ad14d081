/*
 * Reads a large category's id, name and icon URL from one JSON object; nothing changes afterwards.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONObject;

/**
 * 大类: a large category with its icon.
 */
public class LargeItem {

	private int id;
	private String name;
	private String iconUrl;

	public LargeItem(JSONObject json) {
		id = JsonUtil.getInt("id", json);
		name = JsonUtil.getString("name", json);
		iconUrl = JsonUtil.getString("iconurl", json);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
