/*
 * Reads one cloud-shelf book's fields from its JSON object once, in the constructor. The getters
 * only hand the fields back, and nothing changes them afterwards.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONObject;

/**
 * 书包条目: a book of the user's cloud shelf.
 */
public class BookBagItem {

	private int bookId;
	private String name;
	private String author;
	private String cover;
	private String path;
	private String updateTime;

	public BookBagItem(JSONObject json) {
		// Each field comes from its lower-case key: bookid, name, author, cover, path and
		// updatetime.
		bookId = JsonUtil.getInt("bookid", json);
		name = JsonUtil.getString("name", json);
		author = JsonUtil.getString("author", json);
		cover = JsonUtil.getString("cover", json);
		path = JsonUtil.getString("path", json);
		updateTime = JsonUtil.getString("updatetime", json);
	}

	public int getBookId() {
		return bookId;
	}

	public String getName() {
		return name;
	}

	public String getAuthor() {
		return author;
	}

	public String getCover() {
		return cover;
	}

	public String getPath() {
		return path;
	}

	/** yyyy-MM-dd HH:mm:ss, or empty */
	public String getUpdateTime() {
		return updateTime;
	}
}
