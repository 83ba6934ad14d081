/*
 * Static helpers on an Activity or Context. They hide or show the soft keyboard, measure the space
 * it covers, and set the window brightness, the orientation and the system screen timeout. They
 * also format and parse times with SimpleDateFormat, read an assets text file and check a
 * permission. Each call stands alone, and nothing is kept between calls.
 */
package com.norrobex.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 软键盘、屏幕亮度与显示、时间文本、assets 文件、权限等零碎功能。
 */
public class KeyboardUtil {

	/******* 软键盘 *******/

	public static void hideKeyboard(Context context, View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags 0 put no condition on how the keyboard was opened.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** 收起界面上的软键盘 */
	public static void hideSoftInput(Activity activity) {
		View view = activity.getCurrentFocus();
		// With nothing focused, the decor view's window token still names the window, so the
		// keyboard is hidden anyway.
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		hideKeyboard(activity, view);
	}

	public static void hideKeyboard(Activity activity) {
		hideSoftInput(activity);
	}

	public static void hide(Activity activity) {
		hideSoftInput(activity);
	}

	public static void showKeyboard(Activity activity, View view) {
		// The view takes focus first, since the input method shows for the focused view.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/** 软键盘可用的高度：窗口可见区域以下的部分 */
	public static int getKeyboardHeight(Activity activity) {
		Rect rect = new Rect();
		View decor = activity.getWindow().getDecorView();
		decor.getWindowVisibleDisplayFrame(rect);
		// Root height minus the bottom of the visible frame, e.g. 1920 - 1200 = 720; a negative
		// result is clamped to 0.
		int height = decor.getRootView().getHeight() - rect.bottom;
		return height > 0 ? height : 0;
	}

	/******* 屏幕 *******/

	/** 界面亮度，0~100；小于 0 表示跟随系统 */
	public static void setBrightness(Activity activity, float level) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Maps 0..100 onto the 0..1 scale of screenBrightness, so 40 gives 0.4;
		// BRIGHTNESS_OVERRIDE_NONE hands control back to the system setting.
		lp.screenBrightness = level < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : level / 100f;
		activity.getWindow().setAttributes(lp);
	}

	/** 显示模式：1 横屏，0 竖屏 */
	public static void setCanvasMode(Activity activity, int mode) {
		// Any mode other than 1 gives portrait.
		activity.setRequestedOrientation(mode == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/** 系统的屏幕超时，毫秒 */
	public static void setScreenTimeout(Context context, int timeout) {
		try {
			// Changing system settings needs the WRITE_SETTINGS permission, and any failure is
			// only printed.
			Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/******* 时间 *******/

	public static String formatNow(String pattern) {
		// A new formatter in the default locale is made per call, so no instance is shared between
		// threads.
		return new SimpleDateFormat(pattern).format(new Date());
	}

	public static String currentTime(String pattern) {
		return formatNow(pattern);
	}

	public static String formatCurrentTime(String pattern) {
		return formatNow(pattern);
	}

	/** 按格式解析时间，解析不了时返回 null */
	public static Calendar parseCalendar(String text, String pattern) {
		try {
			Calendar c = Calendar.getInstance();
			// A null text or pattern throws NullPointerException, which is caught like a parse
			// failure.
			c.setTime(new SimpleDateFormat(pattern).parse(text));
			return c;
		} catch (ParseException e) {
			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	/******* 其他 *******/

	/** assets 中文本文件的内容，没有时返回空串 */
	public static String readAsset(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Bytes are gathered first and decoded as UTF-8 at the end, so a multi-byte character
			// split across reads stays whole. Any error, including a missing asset, gives an empty
			// string.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean hasPermission(String permission, Context context) {
		// A grant to either the calling process or this app counts.
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
