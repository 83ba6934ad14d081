package com.tencent.smtt.sdk;

import android.webkit.WebSettings;

/**
 * Stand-in for the X5 WebSettings.LayoutAlgorithm (obfuscated name y): the platform's value.
 */
public enum y {
	NARROW_COLUMNS(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

	final WebSettings.LayoutAlgorithm platform;

	y(WebSettings.LayoutAlgorithm platform) {
		this.platform = platform;
	}
}
