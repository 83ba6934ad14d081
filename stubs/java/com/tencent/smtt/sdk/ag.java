/*
 * The HTTP auth callback does nothing in this stub, so the request stays open, whereas the
 * platform's default WebViewClient cancels it.
 */
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.b.f;
import com.tencent.smtt.export.external.b.t;

/**
 * Stand-in for the X5 WebViewClient (obfuscated name ag): the page calls the app overrides, with
 * the platform's defaults.
 */
public class ag {

	/** onReceivedError */
	public void a(WebView view, int errorCode, String description, String failingUrl) {
	}

	/** onReceivedHttpAuthRequest: the request is left unanswered */
	public void a(WebView view, f handler, String host, String realm) {
	}

	/** shouldOverrideUrlLoading: false keeps the link in the view */
	public boolean a(WebView view, String url) {
		return false;
	}

	/** shouldInterceptRequest: null loads the URL itself */
	public t b(WebView view, String url) {
		return null;
	}
}
