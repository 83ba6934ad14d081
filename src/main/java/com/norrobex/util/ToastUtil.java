/*
 * Keeps the last Toast in one static field. Every show cancels it before making and showing a new
 * one, so only one message is up at a time. All the other methods pass through to show with a
 * short or long duration.
 */
package com.norrobex.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示。同一时间只显示一条，新的替换旧的。
 */
public class ToastUtil {
	/**
	 * Read and written without locking, from whatever thread calls show or dismiss.
	 */
	private static Toast toast = null;

	public static void show(Context context, CharSequence text, int duration) {
		if (context == null) {
			return;
		}
		dismiss();
		// Built from the application context, so the static field holds no reference to an
		// activity.
		toast = Toast.makeText(context.getApplicationContext(), text, duration);
		toast.show();
	}

	public static void show(Context context, int resId, int duration) {
		if (context != null) {
			// A null context is checked here too, because getString runs before show does its own
			// check.
			show(context, context.getString(resId), duration);
		}
	}

	public static void show(Context context, CharSequence text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, int resId) {
		show(context, resId, Toast.LENGTH_SHORT);
	}

	/** 收起显示中的提示 */
	public static void dismiss() {
		if (toast != null) {
			toast.cancel();
			// Cleared so that a second dismiss does nothing.
			toast = null;
		}
	}

	public static void showToast(Context context, CharSequence text, int duration) {
		show(context, text, duration);
	}

	public static void showToast(Context context, int resId, int duration) {
		show(context, resId, duration);
	}

	public static void showToast(Context context, CharSequence text) {
		show(context, text);
	}

	public static void showToast(Context context, int resId) {
		show(context, resId);
	}

	public static void showLong(Context context, CharSequence text) {
		show(context, text, Toast.LENGTH_LONG);
	}

	public static void showLong(Context context, int resId) {
		show(context, resId, Toast.LENGTH_LONG);
	}

	public static void showText(Context context, CharSequence text, int duration) {
		show(context, text, duration);
	}

	public static void showTip(Context context, CharSequence text) {
		show(context, text);
	}

	public static void showTipRes(Context context, int resId) {
		show(context, resId);
	}

	public static void showToastRes(Context context, int resId, int duration) {
		show(context, resId, duration);
	}

	public static void showShortToast(Context context, CharSequence text) {
		show(context, text);
	}

	public static void showShortToast(Context context, int resId) {
		show(context, resId);
	}

	public static void showMessage(Context context, CharSequence text) {
		show(context, text);
	}

	public static void showMessageRes(Context context, int resId) {
		show(context, resId);
	}

	public static void showResource(Context context, int resId) {
		show(context, resId);
	}

	public static void showError(Context context, CharSequence text) {
		show(context, text);
	}
}
