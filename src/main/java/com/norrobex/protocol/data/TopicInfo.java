/*
 * Reads one topic of the topic list from JSON: numeric id and issue number, title, subtitle,
 * publish time, summary and picture URL. getImage wraps the picture in a new ImageInfo keyed by
 * the id as text.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONObject;

/**
 * 专题信息: one topic (special issue) of the topic list: its number, date, summary and picture.
 */
public class TopicInfo {

	private int id;
	private String title;
	private String subTitle;
	private String pubTime;
	private int number;
	private String summary;
	private String imageUrl;

	public TopicInfo(JSONObject json) {
		id = JsonUtil.getInt("id", json);
		title = JsonUtil.getString("title", json);
		subTitle = JsonUtil.getString("subtitle", json);
		pubTime = JsonUtil.getString("pubtime", json);
		number = JsonUtil.getInt("number", json);
		summary = JsonUtil.getString("summary", json);
		imageUrl = JsonUtil.getString("imageurl", json);
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getPubTime() {
		return pubTime;
	}

	public int getNumber() {
		return number;
	}

	public String getSummary() {
		return summary;
	}

	public ImageInfo getImage() {
		// No small URL is passed, so ImageInfo uses imageUrl for both sizes. For example, id 12
		// gives an image keyed "12".
		return new ImageInfo(String.valueOf(id), imageUrl, null);
	}
}
