/*
 * Thin wrappers over android.util.Log at info and debug level; String.valueOf turns a null message
 * into the text "null".
 */
package com.norrobex.util;

import android.util.Log;

/**
 * 日志。
 */
public class Logger {

	public static void log(String tag, Object msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void debug(String tag, Object msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
