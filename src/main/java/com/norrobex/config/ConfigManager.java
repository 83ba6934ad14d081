/*
 * Keeps app settings in a private SharedPreferences file named "config". Every value is stored as
 * text and parsed back on read. The single instance must get init(Context) before any other call,
 * because prefs stays null until then. load() copies the saved reading settings into static
 * AppConfig fields, and each one falls back to the value AppConfig already holds. The save and set
 * methods write single keys back, and of them only saveVolumeKeyPaging also changes AppConfig.
 */
package com.norrobex.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrobex.AppConfig;

/**
 * 保存在本机的设置（SharedPreferences "config"，值都以文字存）。
 * load() 把阅读设置读进 AppConfig，save…() 存回。
 */
public class ConfigManager {
	private static ConfigManager instance = null;
	private SharedPreferences prefs = null;

	public static synchronized ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	public void init(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	/** 把保存的阅读设置读进 AppConfig */
	public void load() {
		AppConfig.skinId = getInt("skinid", AppConfig.skinId);
		AppConfig.dayBrightness = getInt("BGLight_new", AppConfig.dayBrightness);
		AppConfig.nightBrightness = getInt("BGLightNight_new", AppConfig.nightBrightness);
		AppConfig.followSystemLight = getBoolean("isSystemLight", AppConfig.followSystemLight);
		AppConfig.canvasMode = getInt("CanvasMode", AppConfig.canvasMode);
		AppConfig.setFontSize(getInt("FontSize", AppConfig.fontSize));
		AppConfig.applyPageMode(getString("PageMode", AppConfig.pageMode));
		AppConfig.imageDownloadMode = getInt("ImageDownloadMode", AppConfig.imageDownloadMode);
		AppConfig.volumeKeyPaging = getBoolean("VolumeKeyPaging", AppConfig.volumeKeyPaging);
		// The turn-page flag mirrors the stored paging setting here, and saveVolumeKeyPaging keeps
		// it current between loads.
		AppConfig.volumeKeyTurnPage = AppConfig.volumeKeyPaging;
		AppConfig.statusBarVisible = getBoolean("StatusBarVisible", AppConfig.statusBarVisible);
	}

	/******* 存 *******/

	public void put(String key, Object value) {
		// String.valueOf turns ints, booleans and strings into one text format. commit() writes to
		// disk before it returns, on the calling thread.
		prefs.edit().putString(key, String.valueOf(value)).commit();
	}

	public void putString(String key, String value) {
		put(key, value);
	}

	public void putInt(String key, int value) {
		put(key, value);
	}

	public void putBoolean(String key, boolean value) {
		put(key, value);
	}

	/******* 取 *******/

	public String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	public int getInt(String key, int def) {
		try {
			// Text that is not a number after trimming gives def. For example, a stored "12 "
			// reads 12, but "abc" reads def.
			return Integer.parseInt(prefs.getString(key, String.valueOf(def)).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public boolean getBoolean(String key, boolean def) {
		// Unlike getInt, bad text gets no fallback here. Anything other than "true" in any letter
		// case reads false, so a stored "1" gives false.
		return Boolean.parseBoolean(prefs.getString(key, String.valueOf(def)));
	}

	/******* 具体的设置 *******/

	/** 服务器下发的配置（原文） */
	public void saveConfig(String config) {
		put("server_config", config);
	}

	/** 下次启动是否显示导航页 */
	public boolean isShowGuide() {
		return getBoolean("show_guide", true);
	}

	public void setShowGuide(boolean show) {
		put("show_guide", show);
	}

	public void savePageMode(String pageMode) {
		put("PageMode", pageMode);
	}

	public void saveImageDownloadMode(int mode) {
		put("ImageDownloadMode", mode);
	}

	public void saveVolumeKeyPaging(boolean paging) {
		AppConfig.volumeKeyTurnPage = paging;
		put("VolumeKeyPaging", paging);
	}

	public void saveStatusBarVisible(boolean visible) {
		put("StatusBarVisible", visible);
	}

	/** 开屏广告（AD_SSP）是否开着 */
	public void setSspAdEnabled(Boolean enabled) {
		// A null argument is stored as false.
		put("ssp_ad_enabled", enabled != null && enabled.booleanValue());
	}
}
