/*
 * Parses one page of recharge records from a JSON string holding "totalp" and "list", and links
 * each record back to the page. currentPage starts at 1 and is never read from the JSON, so the
 * caller sets it.
 */
package com.jb.cmreader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值记录列表分页类
 */
public class RechargeRecordPage {
	private ArrayList items;
	private int currentPage = 1;
	private int totalPages;

	public RechargeRecordPage(String jsonStr) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonStr);
		totalPages = jsonObject.getInt("totalp");
		JSONArray rechargeArray = jsonObject.getJSONArray("list");
		// When totalp is 0 or less the list is still required but ignored. items then stays null
		// and getCount returns 0.
		if (totalPages > 0) {
			items = new ArrayList();
			for (int i = 0; i < rechargeArray.length(); i++) {
				items.add(new RechargeRecord(this, rechargeArray
						.getJSONObject(i)));
			}
		}
	}

	public ArrayList getItems() {
		return items;
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public int getCurrentPage() {
		return this.currentPage;
	}
}
