package com.tencent.connect;

import android.content.Context;

import com.tencent.tauth.IUiListener;

/**
 * Stand-in for the QQ connect SDK's user-info request (com.tencent.connect.UserInfo), which cannot
 * be had. Nobody is signed in through QQ, so there is no QQ profile to fetch.
 */
public class UserInfo {

	public UserInfo(Context context, Object token) {
	}

	/** Fetches the QQ profile: none. */
	public void a(IUiListener listener) {
		// In this stub every call cancels at once and no profile is fetched, unlike the QQ SDK,
		// which asks its server for the signed-in user's profile and reports it to the listener.
		listener.onCancel();
	}
}
