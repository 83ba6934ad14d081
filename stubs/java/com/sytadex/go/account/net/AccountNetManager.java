package com.sytadex.go.account.net;

import android.content.Context;

/**
 * Stand-in for the GO account SDK's network manager. There is no GO account server here: it only
 * holds the context its response handlers save and parse with.
 */
public class AccountNetManager {
	final Context context;

	public AccountNetManager(Context context) {
		this.context = context;
	}
}
