/*
 * One slide menu entry: title, icon address, target url and an update time string in yyyy-MM-dd
 * HH:mm:ss form, plus display state. visible routes the item to the adapter's shared head row,
 * recommended mirrors whether its point is shown, and holder links it to its row view. Items are
 * filled by setters or from a JSON object.
 */
package com.norrobex.slidemenu;

import org.json.JSONException;
import org.json.JSONObject;

import com.norrobex.protocol.response.JsonUtil;

public class SlideMenuItem {
	private boolean visible = false;
	private String imageUrl;
	private String title;
	/**
	 * Empty by default, which holders read as no update time and so hide the point.
	 */
	private String updateTime = "";
	private String url;
	private boolean recommended = false;
	/**
	 * Set by the adapter on first getView so later calls reuse the same row view.
	 */
	private SlideMenuItemHolder holder = null;
	private int sortOrder;

	public SlideMenuItem() {
	}

	/**
	 * Reads the keys title, imgsrc, updatetime and url; null or empty text or a JSON error leaves
	 * the fields at their defaults.
	 */
	public SlideMenuItem(String json) {
		if ((json != null) && (!json.equals(""))) {
			try {
				JSONObject object = new JSONObject(json);
				this.title = JsonUtil.getString("title", object);
				this.imageUrl = JsonUtil.getString("imgsrc", object);
				this.updateTime = JsonUtil.getString("updatetime", object);
				this.url = JsonUtil.getString("url", object);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setHolder(SlideMenuItemHolder holder) {
		this.holder = holder;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setRecommended(boolean recommended) {
		this.recommended = recommended;
	}

	public boolean isRecommended() {
		return this.recommended;
	}

	public String getUpdateTime() {
		return this.updateTime;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return this.title;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUrl() {
		return this.url;
	}

	public String getImageUrl() {
		return this.imageUrl;
	}

	public SlideMenuItemHolder getHolder() {
		return this.holder;
	}
}
