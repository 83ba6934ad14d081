/*
 * Reads a middle category's id, name and count of new books from one JSON object; all three are
 * fixed once built.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONObject;

/**
 * 中类: a middle category, with the count of its new books.
 */
public class MidItem {

	private int id;
	private String name;
	private int newCount;

	public MidItem(JSONObject json) {
		id = JsonUtil.getInt("id", json);
		name = JsonUtil.getString("name", json);
		newCount = JsonUtil.getInt("newcount", json);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getNewCount() {
		return newCount;
	}
}
