/*
 * Reads one coupon from JSON: its id, its type string, its par value and its discount.
 */
package com.norrobex.protocol.response;

import org.json.JSONObject;

/**
 * 优惠券: a coupon the user may pay with: type "PAR" takes parvalue coins off, "DISCOUNT" pays
 * discount percent of the price.
 */
public class CouponItem {

	private String id;
	private String type;
	private int parValue;
	private int discount;

	public CouponItem(JSONObject json) {
		id = JsonUtil.getString("id", json);
		type = JsonUtil.getString("type", json);
		// Both numbers are read whatever the type is; either one is 0 when its key is missing or
		// null, so callers pick the field that matches the type.
		parValue = JsonUtil.getInt("parvalue", json);
		discount = JsonUtil.getInt("discount", json);
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public int getParValue() {
		return parValue;
	}

	public int getDiscount() {
		return discount;
	}
}
