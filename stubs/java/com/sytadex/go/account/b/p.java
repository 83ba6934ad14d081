package com.sytadex.go.account.b;

import android.content.Context;

/**
 * Stand-in for the GO account SDK's check that its account service can be used (p.c): here it
 * never can.
 */
public class p {

	public static boolean c(Context context) {
		return false;
	}
}
