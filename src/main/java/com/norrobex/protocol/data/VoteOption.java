/*
 * Holds one vote option read from JSON (id, text, count), plus a selected flag that the JSON never
 * sets and that starts as false.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONObject;

/**
 * 投票选项: one option of a question with its vote count; selected while the user picks.
 */
public class VoteOption {

	private String id;
	private String text;
	private int count;
	private boolean selected;

	public VoteOption(JSONObject json) {
		id = JsonUtil.getString("id", json);
		text = JsonUtil.getString("text", json);
		count = JsonUtil.getInt("count", json);
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	/**
	 * Returns the same text as getText under a second name.
	 */
	public String getContent() {
		return text;
	}

	public int getCount() {
		return count;
	}

	public void setCount(String count) {
		// Takes the count as text; non-numeric text throws NumberFormatException and leaves the
		// old count in place.
		this.count = Integer.parseInt(count);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
