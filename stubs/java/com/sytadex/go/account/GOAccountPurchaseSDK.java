package com.sytadex.go.account;

import android.content.Context;

/**
 * Stand-in for the GO account SDK's purchase entry, which cannot be had: there is no GO id, and
 * its recharge and account pages are not there (they open nothing; nothing is ever paid).
 */
public class GOAccountPurchaseSDK {

	public static String getGoId(Context context) {
		return "";
	}

	public static void gotoRecharge(Context context, int from) {
	}

	public static void gotoAccount(Context context, int from, String channel) {
	}
}
