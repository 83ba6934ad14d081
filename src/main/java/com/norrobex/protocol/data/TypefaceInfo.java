/*
 * Reads a font's name and download URL from one JSON object into private fields.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONObject;

/**
 * 字体信息: a reading font, by name and download URL.
 */
public class TypefaceInfo {

	private String name;
	private String url;

	public TypefaceInfo(JSONObject json) {
		name = JsonUtil.getString("name", json);
		url = JsonUtil.getString("url", json);
	}
}
