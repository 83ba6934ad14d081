/*
 * Holds the one picture URL of a channel start page, read from the "imageurl" key.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONObject;

/**
 * 频道数据: one start-page picture of the channel.
 */
public class ChannelItem {

	private String imageUrl;

	public ChannelItem(JSONObject json) {
		imageUrl = JsonUtil.getString("imageurl", json);
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
