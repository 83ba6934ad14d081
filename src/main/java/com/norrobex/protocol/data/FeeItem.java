/*
 * Holds one payment option read from JSON; label, price, discount and the enabled flag can be
 * changed afterwards. clone gives a field-by-field copy whose setters leave the source untouched,
 * because every field is a primitive or an immutable String. That is what lets a caller adjust a
 * copy's price or discount without affecting the original.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONObject;

/**
 * 计费项: one way to pay for content (this chapter, the next N chapters, the whole book...):
 * its original and current price, discount (1 = none), order id and the parameters it is bought with.
 * The fee dialog works on clones, so price changes never touch the original.
 */
public class FeeItem implements Cloneable {

	private String name;
	private String label;
	private float originalPrice;
	private float price;
	private float discount;
	private int feeType;
	private String feeParams;
	private String orderId;
	private int buyCount;
	/**
	 * Not read from JSON: every new item starts enabled, and only setEnabled turns it off. A clone
	 * carries over the current value.
	 */
	private boolean enabled = true;

	public FeeItem(JSONObject json) {
		name = JsonUtil.getString("name", json);
		label = JsonUtil.getString("label", json);
		originalPrice = JsonUtil.getFloat("originalprice", json);
		price = JsonUtil.getFloat("price", json);
		// org.json's isNull is true both when the key is missing and when it holds JSON null.
		// Either case gives 1.0, meaning no discount.
		discount = json.isNull("discount") ? 1.0f : JsonUtil.getFloat("discount", json);
		feeType = JsonUtil.getInt("feetype", json);
		feeParams = JsonUtil.getString("feeparams", json);
		orderId = JsonUtil.getString("orderid", json);
		buyCount = JsonUtil.getInt("buycount", json);
	}

	/**
	 * Object.clone makes a shallow copy; this override is public so code outside the class can
	 * call it, and the exception cannot arise because the class implements Cloneable.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public float getOriginalPrice() {
		return originalPrice;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getDiscount() {
		return discount;
	}

	public void setDiscount(float discount) {
		this.discount = discount;
	}

	/** 0 = bought through the fee URL alone, else through the item's own parameters. */
	public int getFeeType() {
		return feeType;
	}

	public String getFeeParams() {
		return feeParams;
	}

	public String getOrderId() {
		return orderId;
	}

	public int getBuyCount() {
		return buyCount;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
