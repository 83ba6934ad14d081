package com.sytadex.go.account;

/**
 * Stand-in for the GO account SDK's callback of an account request: its result code and data.
 */
public interface AccountCallback {
	public void onResult(int resultCode, Object data);
}
