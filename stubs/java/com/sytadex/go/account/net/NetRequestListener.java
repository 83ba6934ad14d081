package com.sytadex.go.account.net;

/**
 * Stand-in for the GO account SDK's listener of a network request's result (resultCode -23: failed,
 * args[0] then tells the error).
 */
public interface NetRequestListener {
	public void handleRequestResult(long id, int moduleId, int resultCode, Object... args);
}
