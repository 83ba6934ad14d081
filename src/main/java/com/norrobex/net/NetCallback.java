package com.norrobex.net;

/**
 * Callback that reads the raw reply itself.
 */
public interface NetCallback {

	void handleData(NetRequest2 request, NetResponse response);

	void error(NetRequest2 request);

	void notNetConnection(NetRequest2 request);

	void finish(NetRequest2 request);

	boolean isRecycle();
}
