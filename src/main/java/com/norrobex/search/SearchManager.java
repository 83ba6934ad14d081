/*
 * Copies the search words of the start-up response into the SearchKeyWord table when their update
 * time differs from the one last stored, then makes SearchActivityHelper read them again.
 */
package com.norrobex.search;

import android.content.Context;

import com.norrobex.AppConfig;
import com.norrobex.config.ConfigManager;
import com.norrobex.database.BookDataManager;
import com.norrobex.protocol.response.command.InitResponse;

import java.util.ArrayList;
import java.util.List;

import jb.activity.mbook.business.bookimport.until.PinyinConverter;

/**
 * 更新搜索提示词：启动请求（-1）带回的词在其更新时间变化时存入 SearchKeyWord 表，先到的权重大。
 */
public class SearchManager {

	private static SearchManager instance;

	public static SearchManager getInstance() {
		if (instance == null) {
			instance = new SearchManager();
		}
		return instance;
	}

	public void refresh(Context context) {
		InitResponse init = AppConfig.initResponse;
		if (init == null || init.getSearchWords().isEmpty()) {
			return;
		}
		// A missing update time counts as an empty string, so it is compared and stored like any
		// other value.
		String time = init.getSearchUpdateTime() == null ? "" : init.getSearchUpdateTime();
		if (time.equals(ConfigManager.getInstance().getString("search_update_time", null))) {
			return;
		}
		List words = init.getSearchWords();
		List keyWords = new ArrayList();
		for (int i = 0; i < words.size(); i++) {
			String name = (String) words.get(i);
			// Weight counts down from the list size, so the first word weighs most: three words
			// get 3, 2 and 1.
			keyWords.add(new SearchKeyWord(name, 0, words.size() - i, 0, PinyinConverter.getInstance().toPinyin(name)));
		}
		BookDataManager.getInstance().saveKeyWords(keyWords);
		// Stored only after the save, so if the save throws first, the words are written again on
		// a later call.
		ConfigManager.getInstance().putString("search_update_time", time);
		SearchActivityHelper.getInstance().refresh(context);
	}
}
