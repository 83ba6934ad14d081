package com.tencent.smtt.export.external.b;

import android.webkit.HttpAuthHandler;

/**
 * Stand-in for the X5 HttpAuthHandler (obfuscated name f): the platform's handler it holds.
 */
public class f {

	/**
	 * Offers no way here to proceed with or cancel the request, unlike the library's auth handler,
	 * so the platform handler it holds is never answered.
	 */
	private final HttpAuthHandler handler;

	public f(HttpAuthHandler handler) {
		this.handler = handler;
	}
}
