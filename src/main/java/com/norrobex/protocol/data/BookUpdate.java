/*
 * Reads a book's id and its server content version from one JSON object; both are fixed once
 * built, since only getters follow.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONObject;

/**
 * 书籍更新: the server's content version of a shelf book.
 */
public class BookUpdate {

	private int bookId;
	private int version;

	public BookUpdate(JSONObject json) {
		bookId = JsonUtil.getInt("bookid", json);
		version = JsonUtil.getInt("version", json);
	}

	public int getBookId() {
		return bookId;
	}

	public int getVersion() {
		return version;
	}
}
