package com.tencent.smtt.export.external.b;

import android.webkit.JsPromptResult;

/**
 * Stand-in for the X5 JsPromptResult (obfuscated name o): the platform's prompt result it holds.
 */
public class o {

	/**
	 * Offers no confirm or cancel here, unlike the library's prompt result, so the platform result
	 * it holds is never answered.
	 */
	private final JsPromptResult result;

	public o(JsPromptResult result) {
		this.result = result;
	}
}
