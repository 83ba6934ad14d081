/*
 * Every setting is handed to the platform WebSettings, but h, a(long) and a(z) ignore their
 * argument in this stub, whereas the library's settings apply the application cache and plugin
 * choices to its own engine.
 */
package com.tencent.smtt.sdk;

import android.webkit.WebSettings;

/**
 * Stand-in for the X5 web view's settings (WebSettings), under the obfuscated names the app calls;
 * each call goes to the platform WebSettings. The platform has no application cache and no
 * plugins any more: those settings are taken and have no effect.
 */
public class x {

	private final WebSettings settings;

	x(WebSettings settings) {
		this.settings = settings;
	}

	/** setSupportMultipleWindows */
	public void a(boolean on) {
		settings.setSupportMultipleWindows(on);
	}

	/** setSupportZoom */
	public void b(boolean on) {
		settings.setSupportZoom(on);
	}

	/** setAllowFileAccess */
	public void c(boolean on) {
		settings.setAllowFileAccess(on);
	}

	/** setLoadWithOverviewMode */
	public void d(boolean on) {
		settings.setLoadWithOverviewMode(on);
	}

	/** setBuiltInZoomControls */
	public void e(boolean on) {
		settings.setBuiltInZoomControls(on);
	}

	/** setUseWideViewPort */
	public void f(boolean on) {
		settings.setUseWideViewPort(on);
	}

	/** setJavaScriptEnabled */
	public void g(boolean on) {
		settings.setJavaScriptEnabled(on);
	}

	/** setAppCacheEnabled (no application cache on the platform) */
	public void h(boolean on) {
	}

	/** setDatabaseEnabled */
	public void i(boolean on) {
		settings.setDatabaseEnabled(on);
	}

	/** setDomStorageEnabled */
	public void j(boolean on) {
		settings.setDomStorageEnabled(on);
	}

	/** setGeolocationEnabled */
	public void k(boolean on) {
		settings.setGeolocationEnabled(on);
	}

	/** setJavaScriptCanOpenWindowsAutomatically */
	public void l(boolean on) {
		settings.setJavaScriptCanOpenWindowsAutomatically(on);
	}

	/** setAppCacheMaxSize (no application cache on the platform) */
	public void a(long size) {
	}

	/** setCacheMode (WebSettings.LOAD_* values) */
	public void a(int mode) {
		settings.setCacheMode(mode);
	}

	/** setLayoutAlgorithm */
	public void a(y algorithm) {
		settings.setLayoutAlgorithm(algorithm.platform);
	}

	/** setPluginState (no plugins on the platform) */
	public void a(z state) {
	}

	/** setRenderPriority */
	public void a(aa priority) {
		settings.setRenderPriority(priority.platform);
	}
}
