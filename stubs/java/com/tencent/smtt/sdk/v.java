package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.b.o;

/**
 * Stand-in for the X5 WebChromeClient (obfuscated name v): the calls the app overrides, with the
 * platform's defaults.
 */
public class v {

	/** onProgressChanged */
	public void a(WebView view, int progress) {
	}

	/** onReceivedTitle */
	public void a(WebView view, String title) {
	}

	/** onJsPrompt: false lets the view show its own prompt */
	public boolean a(WebView view, String url, String message, String defaultValue, o result) {
		return false;
	}
}
