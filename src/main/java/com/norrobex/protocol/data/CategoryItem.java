/*
 * Turns one JSON object of the category home into a read-only entry: display kind, picture,
 * category id, rank, sort value, its large and middle category codes and a colour. Nothing changes
 * after the constructor. getImageElement derives a fresh image object from the id and picture URL
 * on each call.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.image.ImageElement;
import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONObject;

/**
 * 分类条目: one category of the category home. showtype 0 is a banner picture, 1 a named cell;
 * largecode/midcode place it under its large and middle category.
 */
public class CategoryItem {

	private int id;
	private String name;
	private String title;
	private int showType;
	private String imageUrl;
	private int categoryId;
	private int rank;
	private int sortValue;
	private int largeCode;
	private int midCode;
	/**
	 * Kept as a long so a colour with a high alpha byte stays positive. For example, 0xFF000000 is
	 * 4278190080, above the int maximum of 2147483647.
	 */
	private long color;

	public CategoryItem(JSONObject json) {
		id = JsonUtil.getInt("id", json);
		name = JsonUtil.getString("name", json);
		title = JsonUtil.getString("title", json);
		showType = JsonUtil.getInt("showtype", json);
		imageUrl = JsonUtil.getString("imageurl", json);
		categoryId = JsonUtil.getInt("categoryid", json);
		rank = JsonUtil.getInt("rank", json);
		sortValue = JsonUtil.getInt("sort", json);
		largeCode = JsonUtil.getInt("largecode", json);
		midCode = JsonUtil.getInt("midcode", json);
		color = JsonUtil.getLong("color", json);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	/** 0 = banner picture, 1 = named cell */
	public int getShowType() {
		return showType;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * Built anew on each call, with the id turned into text; the small URL is null, so ImageInfo
	 * uses imageUrl for both sizes.
	 */
	public ImageElement getImageElement() {
		return new ImageInfo(String.valueOf(id), imageUrl, null);
	}

	public int getCategoryId() {
		return categoryId;
	}

	public int getRank() {
		return rank;
	}

	public int getSortValue() {
		return sortValue;
	}

	public int getLargeCode() {
		return largeCode;
	}

	public int getMidCode() {
		return midCode;
	}

	/** The name's colour, 0xAARRGGBB. */
	public long getColor() {
		return color;
	}
}
