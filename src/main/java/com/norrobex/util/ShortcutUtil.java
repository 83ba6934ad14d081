/*
 * Tells whether a home-screen shortcut should still be made, using a one-time flag in the
 * app_config preferences.
 */
package com.norrobex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.chick.read.NorroBexApplication;

/**
 * 桌面快捷方式。
 */
public class ShortcutUtil {

	/** Android 8.0 起不再接受建快捷方式的广播 */
	public static boolean isUnsupportedDevice() {
		// API level 26 is Android 8.0.
		return Build.VERSION.SDK_INT >= 26;
	}

	/** 是否建过快捷方式；查一次后即记为建过，只建一次 */
	public static boolean hasCreatedShortcut() {
		Context context = NorroBexApplication.getContext();
		SharedPreferences prefs = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
		boolean created = prefs.getBoolean("shortcut_created", false);
		if (!created) {
			// The flag is set when checked, not when a shortcut is made, so only the first call
			// ever returns false. commit writes synchronously before the method returns.
			prefs.edit().putBoolean("shortcut_created", true).commit();
		}
		return created;
	}
}
