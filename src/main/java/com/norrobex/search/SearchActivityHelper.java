/*
 * Keeps the search hint words in memory, read from the SearchKeyWord table in descending weight on
 * first use. refresh drops the list so the next getKeyWords reads the table again. Both methods
 * lock the instance, so a refresh cannot clear the list while it is being filled.
 */
package com.norrobex.search;

import android.content.Context;
import android.database.Cursor;

import com.norrobex.database.BookDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页的提示词：从 SearchKeyWord 表按权重读出并缓存，语言或提示词更新后重读。
 */
public class SearchActivityHelper {

	private static SearchActivityHelper instance;
	private List keyWords;

	public static SearchActivityHelper getInstance() {
		if (instance == null) {
			instance = new SearchActivityHelper();
		}
		return instance;
	}

	public synchronized void refresh(Context context) {
		keyWords = null;
	}

	/** 提示词，权重大的在前 */
	public synchronized List getKeyWords() {
		if (keyWords == null) {
			keyWords = new ArrayList();
			Cursor c = BookDataManager.getInstance().getDatabase().query("SearchKeyWord", new String[] {"name"}, null, null,
					null, null, "weight DESC");
			try {
				while (c.moveToNext()) {
					keyWords.add(c.getString(0));
				}
			} finally {
				c.close();
			}
		}
		return keyWords;
	}
}
