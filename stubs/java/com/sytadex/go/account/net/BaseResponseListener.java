package com.sytadex.go.account.net;

import org.json.JSONObject;

/**
 * Stand-in for the GO account SDK's listener of an account server answer: its result code
 * (1: fine) and body.
 */
public abstract class BaseResponseListener {
	public abstract void onResponse(int tResultCode, JSONObject result);
}
