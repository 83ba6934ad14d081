/*
 * Process start-up. It initialises config, activity utilities and the request manager, then
 * restores the saved language from the "app_locale" preferences and applies it to Locale and to
 * the resources. It registers one SettingChangeReceiver on the local broadcast bus for the
 * language, skin and night mode requests. The receiver calls setLanguage, which saves the choice
 * and applies it again. Screens compare copyLocale with a value saved earlier to notice that the
 * language changed.
 */
package com.chick.read;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;

import com.norrobex.AppConfig;
import com.norrobex.BaseActivity;
import com.norrobex.config.ConfigManager;
import com.norrobex.net.RequestManager;
import com.norrobex.util.ActivityUtil;

import java.util.Locale;

import jb.activity.mbook.util.NightModeHelper;

/**
 * 应用程序：启动时读入配置，保管语言、皮肤和夜间模式的状态。
 * 设置界面发出的切换请求由 SettingChangeReceiver 接下，改好状态后再通知所有打开的界面。
 */
public class NorroBexApplication extends Application {
	/**
	 * Set in onCreate. Until then getContext returns null, and setLanguage, getSkinID and
	 * getSkinType cannot work.
	 */
	private static NorroBexApplication instance = null;

	/** 语言设置："" 跟随系统，"zh_CN" 简体中文，"zh_TW" 繁体中文 */
	private static String language = "";
	/** 系统的语言，跟随系统时使用 */
	private static Locale systemLocale = Locale.getDefault();
	/** 当前使用的语言 */
	private static Locale locale = Locale.getDefault();
	/** 切换请求的接收者，一个进程只登记一个 */
	private static SettingChangeReceiver settingReceiver = null;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AppConfig.init(this);
		ActivityUtil.init(this);
		ConfigManager.getInstance().init(this);
		ConfigManager.getInstance().load();
		// 启动页在 AppLauncher 之前就发请求
		RequestManager.getInstance().init(this);

		// Captured before applyLocale calls Locale.setDefault. Following the system then means the
		// locale the process started with, not an override applied earlier.
		systemLocale = Locale.getDefault();
		// Missing or empty means follow the system.
		language = getSharedPreferences("app_locale", MODE_PRIVATE).getString("language", "");
		applyLocale();

		IntentFilter filter = new IntentFilter();
		filter.addAction(BaseActivity.ACTION_LANGUAGE_CHANGED_TOCN);
		filter.addAction(BaseActivity.ACTION_LANGUAGE_CHANGED_TOFL);
		filter.addAction(BaseActivity.ACTION_LANGUAGE_CHANGED_TOTW);
		filter.addAction(BaseActivity.ACTION_SKIN_CHANGTO_NEW);
		filter.addAction(BaseActivity.ACTION_NIGHT_MODE_CHANGED);
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
		// Unregisters any receiver left from an earlier onCreate so that each request is handled
		// once.
		if (settingReceiver != null) {
			manager.unregisterReceiver(settingReceiver);
		}
		settingReceiver = new SettingChangeReceiver();
		manager.registerReceiver(settingReceiver, filter);
	}

	public static Context getContext() {
		return instance;
	}

	/** 保存语言设置并应用 */
	static void setLanguage(String lang) {
		language = lang;
		// commit writes synchronously, so the choice is on disk before the locale changes and the
		// screens are notified.
		instance.getSharedPreferences("app_locale", MODE_PRIVATE).edit().putString("language", lang).commit();
		instance.applyLocale();
	}

	private void applyLocale() {
		// Only "zh_CN" and "zh_TW" pick a fixed locale. Any other value, "" included, falls back
		// to systemLocale.
		if ("zh_CN".equals(language)) {
			locale = Locale.SIMPLIFIED_CHINESE;
		} else if ("zh_TW".equals(language)) {
			locale = Locale.TRADITIONAL_CHINESE;
		} else {
			locale = systemLocale;
		}
		// Changes the JVM default and also the app's resource configuration, so that both
		// formatting and string resources use the new language.
		Locale.setDefault(locale);
		Resources res = getResources();
		Configuration config = res.getConfiguration();
		config.locale = locale;
		res.updateConfiguration(config, res.getDisplayMetrics());
	}

	/** 当前语言的副本，界面创建时保存，用来判断语言是否变了 */
	public static String copyLocale() {
		// Gives Locale's string form: "zh_CN" for simplified and "zh_TW" for traditional Chinese.
		return locale.toString();
	}

	public static boolean sameLocal(String saved) {
		// Example: a screen saved "zh_CN", and the user then switches to traditional. copyLocale
		// gives "zh_TW", so this returns false and the screen knows to reload its texts.
		return copyLocale().equals(saved);
	}

	/** 当前语言，如 zh_CN */
	public static String getLanguage() {
		return locale.toString();
	}

	public static boolean isFollowingSystem() {
		// True only when the saved setting is the empty string.
		return language.length() == 0;
	}

	public static int getSkinID() {
		return NightModeHelper.getSkinId(instance);
	}

	/** 0 内置皮肤，1 下载的皮肤 */
	public static int getSkinType() {
		return NightModeHelper.getSkinType(instance);
	}
}
