/*
 * Callback set for a NetRequest2: data with a cache flag, error, no network and finish, plus
 * need2Parser for skipping an unchanged reply, and isRecycle.
 */
package com.norrobex.net;

import com.norrobex.protocol.response.ProtocolResponse;

/**
 * Callback that is also told whether a reply came from the cache.
 */
public interface DataCallback {

	void handleData(NetRequest2 request, boolean isCache, ProtocolResponse response);

	/**
	 * Whether a fresh reply is to be read: false when the copy kept as dir + name already holds it.
	 */
	boolean need2Parser(String dir, String name, byte[] data);

	void error(NetRequest2 request);

	void notNetConnection(NetRequest2 request);

	void finish(NetRequest2 request);

	boolean isRecycle();
}
