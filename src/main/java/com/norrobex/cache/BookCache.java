/*
 * Keeps the account's cached bind info in the "book_cache" preferences and copies it into
 * AppConfig.bindInfo. init must run first. Until then every method leaves the preferences alone,
 * and clear only resets AppConfig.
 */
package com.norrobex.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrobex.AppConfig;

/**
 * 当前账户的本地缓存（是否登录过、绑定信息），账户变了就清掉。
 */
public class BookCache {
	private static BookCache instance = null;
	private SharedPreferences prefs = null;

	public static synchronized BookCache getInstance() {
		if (instance == null) {
			instance = new BookCache();
		}
		return instance;
	}

	public void init(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("book_cache", Context.MODE_PRIVATE);
	}

	/** 把缓存的绑定信息读回 AppConfig */
	public void load() {
		if (prefs != null) {
			// A missing value gives an empty string.
			AppConfig.bindInfo = prefs.getString("bind_info", "");
		}
	}

	/** 账户重新登录后重读 */
	public void refresh() {
		load();
	}

	/** 账户变了：清掉缓存 */
	public void clear() {
		AppConfig.bindInfo = "";
		if (prefs != null) {
			// Removes every key, logged_in included.
			prefs.edit().clear().commit();
		}
	}

	/** 用户自己登录过 */
	public void setLoggedIn(boolean loggedIn) {
		if (prefs != null) {
			prefs.edit().putBoolean("logged_in", loggedIn).commit();
		}
	}

	public void saveBindInfo(String bindInfo) {
		if (prefs != null) {
			prefs.edit().putString("bind_info", bindInfo).commit();
		}
	}
}
