/*
 * Carries one reply and the context it belongs to from a network callback to the main looper,
 * where run hands context, request and response to ProtocolHelper.handleResponse unchanged.
 */
package com.norrobex.protocol;

import android.content.Context;

import com.norrobex.net.NetRequest2;
import com.norrobex.protocol.response.ProtocolResponse;

/**
 * Runs ProtocolHelper.handleResponse on the UI thread.
 */
class HandleResponseTask implements Runnable {
	private final Context context;
	private final NetRequest2 request;
	private final ProtocolResponse response;

	HandleResponseTask(Context context, NetRequest2 request, ProtocolResponse response) {
		this.context = context;
		this.request = request;
		this.response = response;
	}

	public void run() {
		ProtocolHelper.handleResponse(context, request, response);
	}
}
