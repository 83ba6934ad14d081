/*
 * Process-wide singleton: finishAll closes every activity that ActivityRegistry holds, and log
 * forwards to Logger.debug.
 */
package com.norrobex.util;

import android.app.Activity;

import com.norrobex.ActivityRegistry;

import java.util.List;

/**
 * 应用的界面管理：退出时关闭所有界面。
 */
public class AppManager {
	private static AppManager instance = null;

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public static void init() {
		// Creates the instance ahead of first use.
		getInstance();
	}

	/** 关闭所有打开的界面 */
	public void finishAll() {
		List<Activity> list = ActivityRegistry.getInstance().getActivities();
		for (Activity activity : list) {
			// Activity.finish only requests closing; each activity ends later on the main thread.
			activity.finish();
		}
	}

	public void log(String tag, String msg) {
		Logger.debug(tag, msg);
	}
}
