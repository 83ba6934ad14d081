/*
 * Hands a URL from the page to ProtocolHelper.openUrl with the interface's activity, passing null
 * and 0 for the other arguments.
 */
package com.norrobex.webView;

import android.app.Activity;

import com.norrobex.protocol.ProtocolHelper;

class OpenUrlTask implements Runnable {
	final X5JavaScriptInterface owner;
	private final String url;

	OpenUrlTask(X5JavaScriptInterface owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			Activity context = owner.activity;
			ProtocolHelper.openUrl(context, null, url, 0);
		} catch (Exception e) {
			// Any exception from opening the URL is printed and swallowed, so the page gets no
			// failure signal.
			e.printStackTrace();
		}
		return;
	}
}
