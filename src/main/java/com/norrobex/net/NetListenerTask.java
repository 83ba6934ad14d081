package com.norrobex.net;

import com.norrobex.protocol.response.ProtocolResponse;

/**
 * Hands a NetRequest's reply to its NetListener on the main thread (the listeners touch their views).
 */
class NetListenerTask implements Runnable {
	private final NetListener listener;
	private final NetRequest request;
	private final ProtocolResponse response;

	NetListenerTask(NetListener listener, NetRequest request, ProtocolResponse response) {
		this.listener = listener;
		this.request = request;
		this.response = response;
	}

	public void run() {
		listener.onSucess(request, response);
	}
}
