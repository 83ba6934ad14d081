/*
 * Parses the purchase offer for a paid chapter: strings for the title, the balance, the URLs and
 * the offer text, then a list of FeeItem and, when the reply sends one, a list of CouponItem.
 */
package com.norrobex.protocol.response;

import com.norrobex.protocol.data.FeeItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计费信息: what buying a paid chapter offers: the chapter, the user's balance, the fee items, the
 * user's coupons, the fee URL, a free-coins URL and an offer text.
 */
public class FeeInfo {

	private String chapterTitle;
	/**
	 * Kept as the text the server sends; it is not converted to a number here.
	 */
	private String balance;
	private String feeUrl;
	private String freeGetUrl;
	private String preferentialInfo;
	/**
	 * Always non-null; it is empty when feeitems is absent.
	 */
	private List feeItems = new ArrayList();
	/**
	 * Stays null when coupons is absent or JSON null, but an empty array gives an empty list, so
	 * callers must check for both cases.
	 */
	private ArrayList coupons;

	public FeeInfo(JSONObject json) throws JSONException {
		chapterTitle = JsonUtil.getString("chaptertitle", json);
		balance = JsonUtil.getString("balance", json);
		feeUrl = JsonUtil.getString("feeurl", json);
		freeGetUrl = JsonUtil.getString("freegeturl", json);
		preferentialInfo = JsonUtil.getString("preferentialinfo", json);
		JSONArray array = JsonUtil.getArray("feeitems", json);
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				feeItems.add(new FeeItem(array.getJSONObject(i)));
			}
		}
		// The same local variable is reused for the second array; the fee items are already built
		// by this point.
		array = JsonUtil.getArray("coupons", json);
		if (array != null) {
			coupons = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				coupons.add(new CouponItem(array.getJSONObject(i)));
			}
		}
	}

	public String getChapterTitle() {
		return chapterTitle;
	}

	/** The user's balance in coins, as text. */
	public String getBalance() {
		return balance;
	}

	public String getFeeUrl() {
		return feeUrl;
	}

	public String getFreeGetUrl() {
		return freeGetUrl;
	}

	public String getPreferentialInfo() {
		return preferentialInfo;
	}

	/** FeeItem each. */
	public List getFeeItems() {
		return feeItems;
	}

	/** CouponItem each; null when the user has none to use. */
	public ArrayList getCoupons() {
		return coupons;
	}
}
