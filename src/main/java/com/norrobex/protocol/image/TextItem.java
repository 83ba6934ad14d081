/*
 * Reads a text run (text, link, alignment) from JSON; its left position is not in the JSON, so it
 * starts at 0 until layout sets it through setLeft.
 */
package com.norrobex.protocol.image;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONObject;

/**
 * 文本元素: a run of text of a content page, with an optional link.
 */
public class TextItem implements ContentItem {

	private String text;
	private String href;
	private int align;
	private int left;

	public TextItem(JSONObject json) {
		this.text = JsonUtil.getString("text", json);
		// An absent link gives an empty string rather than null.
		this.href = JsonUtil.getString("href", json);
		this.align = JsonUtil.getInt("align", json);
	}

	public int getType() {
		return 10001;
	}

	public String getText() {
		return text;
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getAlign() {
		return align;
	}

	public String getHref() {
		return href;
	}

	/** Text runs are not touch targets of their own. */
	public boolean hitTest(int x, int y) {
		return false;
	}
}
