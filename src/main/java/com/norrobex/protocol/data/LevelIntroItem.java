/*
 * Reads one row of the level table from JSON: a name and four text values. The values are kept as
 * strings as given, with nothing parsed to numbers, and stay fixed after construction.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONObject;

/**
 * 等级说明: one row of the member-level table, a level name and its four values.
 */
public class LevelIntroItem {

	private String name;
	private String value1;
	private String value2;
	private String value3;
	private String value4;

	public LevelIntroItem(JSONObject json) {
		name = JsonUtil.getString("name", json);
		value1 = JsonUtil.getString("value1", json);
		value2 = JsonUtil.getString("value2", json);
		value3 = JsonUtil.getString("value3", json);
		value4 = JsonUtil.getString("value4", json);
	}

	public String getName() {
		return name;
	}

	public String getValue1() {
		return value1;
	}

	public String getValue2() {
		return value2;
	}

	public String getValue3() {
		return value3;
	}

	public String getValue4() {
		return value4;
	}
}
