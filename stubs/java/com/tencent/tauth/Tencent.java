/*
 * Listeners run inside the call, where the SDK answers later.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the QQ connect SDK's entry point (com.tencent.tauth.Tencent), which cannot be had.
 * There is no QQ here, so nobody is ever signed in through QQ: a login is answered as cancelled,
 * the session is never valid and no QQ data is fetched. The one-letter names are the SDK's own
 * (obfuscated) API names as the app calls them.
 */
public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** Login: the user is not signed in. */
	public void a(Activity activity, Bundle params, IUiListener listener) {
		listener.onCancel();
	}

	/** Silent login: likewise. */
	public void b(Activity activity, Bundle params, IUiListener listener) {
		listener.onCancel();
	}

	/** Whether a QQ session is valid: never. */
	public boolean a() {
		return false;
	}

	/** A request of the QQ open API (e.g. "get_simple_userinfo"): there is no session to ask with. */
	public void a(Activity activity, String api, IUiListener listener) {
		listener.onCancel();
	}

	/** The QQ session's token: none. */
	public Object getQQToken() {
		// The SDK returns a QQToken; this gives null.
		return null;
	}
}
