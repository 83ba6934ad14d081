/*
 * Reads one avatar offer from JSON: id, name, picture, price and three status numbers. All fields
 * are set once in the constructor and only read afterwards, so a status change needs a new object
 * built from fresh JSON.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONObject;

/**
 * 数据条目: an avatar the user may pick. paytype 0 = free; buystatus / ownstatus 1 = bought / owned.
 */
public class DataItem {

	private int faceId;
	private String name;
	private String imageUrl;
	private float price;
	private int payType;
	private int buyStatus;
	private int ownStatus;

	public DataItem(JSONObject json) {
		faceId = JsonUtil.getInt("faceid", json);
		name = JsonUtil.getString("name", json);
		imageUrl = JsonUtil.getString("imageurl", json);
		// Kept as a float exactly as read; it is paytype, not a zero price, that marks an avatar
		// free.
		price = JsonUtil.getFloat("price", json);
		payType = JsonUtil.getInt("paytype", json);
		buyStatus = JsonUtil.getInt("buystatus", json);
		ownStatus = JsonUtil.getInt("ownstatus", json);
	}

	public int getFaceId() {
		return faceId;
	}

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public float getPrice() {
		return price;
	}

	public int getPayType() {
		return payType;
	}

	public int getBuyStatus() {
		return buyStatus;
	}

	public int getOwnStatus() {
		return ownStatus;
	}
}
