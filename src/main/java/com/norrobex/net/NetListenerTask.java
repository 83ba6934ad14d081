package com.norrobex.net;

import com.norrobex.protocol.response.ProtocolResponse;

/**
 * Hands a NetRequest's reply, or its failure (no response), to its NetListener on the main thread (the
 * listeners touch their views).
 */
class NetListenerTask implements Runnable {
	private final NetListener listener;
	private final NetRequest request;
	private final ProtocolResponse response;
	private int errorCode;

	NetListenerTask(NetListener listener, NetRequest request, ProtocolResponse response) {
		this.listener = listener;
		this.request = request;
		this.response = response;
	}

	NetListenerTask(NetListener listener, NetRequest request, int errorCode) {
		this(listener, request, null);
		this.errorCode = errorCode;
	}

	public void run() {
		if (response == null) {
			listener.onError(request, errorCode, 0);
		} else {
			listener.onSucess(request, response);
		}
	}
}
