package com.sytadex.go.account;

import org.json.JSONObject;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the GO account SDK's store of the user's info: keeps the last answer of the
 * account's main entrance in the SDK's preferences.
 */
public class UserInfoSaver {
	private final SharedPreferences prefs;

	public UserInfoSaver(Context context) {
		prefs = context.getSharedPreferences("go_account_userinfo", Context.MODE_PRIVATE);
	}

	public void save(JSONObject info) {
		prefs.edit().putString("userinfo", info.toString()).commit();
	}
}
