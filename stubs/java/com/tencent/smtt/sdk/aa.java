package com.tencent.smtt.sdk;

import android.webkit.WebSettings;

/**
 * Stand-in for the X5 WebSettings.RenderPriority (obfuscated name aa): the platform's value.
 */
public enum aa {
	HIGH(WebSettings.RenderPriority.HIGH);

	final WebSettings.RenderPriority platform;

	aa(WebSettings.RenderPriority platform) {
		this.platform = platform;
	}
}
