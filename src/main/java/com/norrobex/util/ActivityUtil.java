/*
 * Static screen sizes are filled by init from the display metrics and keep fixed defaults until
 * init runs. The dp-to-pixel helpers read the live density on each call.
 */
package com.norrobex.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算。尺寸在应用启动时量好，换屏幕方向或显示模式后重量。
 */
public class ActivityUtil {
	/**
	 * Defaults used before init runs; init overwrites all of them.
	 */
	public static float screenWidth = 480;
	public static float screenHeight = 800;
	public static float density = 1.5f;
	/** 横屏时对话框的宽度：取屏幕的短边 */
	public static float dialogWidth = 480;
	private static int statusBarHeight = 0;
	/** 阅读字号的范围 */
	public static int maxFontSize = 40;
	public static int minFontSize = 12;

	/** 量屏幕尺寸 */
	public static void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
		dialogWidth = Math.min(screenWidth, screenHeight);
		// The status-bar height comes from the system "status_bar_height" dimension; if the
		// platform has none, 0 is kept.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		statusBarHeight = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** 显示模式或方向改了，重量屏幕尺寸 */
	public static void updateScreenMode(Activity activity) {
		init(activity);
	}

	public static int getStatusBarHeight() {
		return statusBarHeight;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 rounds to the nearest pixel: 10 dip at density 1.5 gives 15.5, cast to 15,
		// and 3 dip gives 5.0, cast to 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(Context context, float dip) {
		// Same result as dip2px under another name.
		return dip2px(context, dip);
	}

	public static int dpToPx(Context context, float dip) {
		return dip2px(context, dip);
	}

	/** 离开界面时收起软键盘 */
	public static void onPause(Activity activity) {
		// Pause hook that hides the soft keyboard of the pausing activity.
		KeyboardUtil.hideSoftInput(activity);
	}

	public static void onActivityPause(Activity activity) {
		onPause(activity);
	}
}
