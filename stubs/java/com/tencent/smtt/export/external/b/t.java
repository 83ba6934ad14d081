package com.tencent.smtt.export.external.b;

import android.webkit.WebResourceResponse;

import java.io.InputStream;

/**
 * Stand-in for the X5 WebResourceResponse (obfuscated name t): the platform's response.
 */
public class t extends WebResourceResponse {

	public t(String mimeType, String encoding, InputStream data) {
		super(mimeType, encoding, data);
	}
}
