/*
 * Reads one chapter's directory name and its free-or-paid type from a JSON object.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONObject;

/**
 * 目录条目: one chapter of a book's directory. type 1 = free, 2 = paid.
 */
public class DirItem {

	private String name;
	private int type;

	public DirItem(JSONObject json) {
		name = JsonUtil.getString("name", json);
		type = JsonUtil.getInt("type", json);
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}
}
