/*
 * Ignores all arguments; never calls the listener.
 */
package com.tencent.tauth;

import android.content.Intent;

/**
 * Stand-in for the QQ connect SDK's activity-result relay (the SDK's obfuscated class c), which
 * cannot be had. No QQ login screen is ever started here, so no result is ever QQ's.
 */
public class c_2 {

	/** Hands a QQ login screen's result to the listener; false: the result is not QQ's. */
	public static boolean a(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}
}
