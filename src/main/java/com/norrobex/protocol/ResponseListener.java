/*
 * Bridges NetRequest2 callbacks to the main thread. Every reply is wrapped in a HandleResponseTask
 * and posted, so handleResponse can show toasts and dialogs.
 */
package com.norrobex.protocol;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.response.ProtocolResponse;

/**
 * Listener of ProtocolHelper.sendRequest: each reply goes to handleResponse on the UI thread.
 */
class ResponseListener implements RequestListener {
	private final Context context;
	/**
	 * Bound to the main looper whatever thread builds the listener.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	ResponseListener(Context context) {
		this.context = context;
	}

	public void handleData(NetRequest2 request, ProtocolResponse response) {
		handler.post(new HandleResponseTask(context, request, response));
	}

	public boolean isRecycle() {
		return false;
	}
}
