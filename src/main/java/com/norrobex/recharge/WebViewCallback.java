/*
 * Receives a WebView's page-finished, load-error and close events; the error callback also carries
 * the code, description and failing url.
 */
package com.norrobex.recharge;

import android.webkit.WebView;

public interface WebViewCallback {
	
	void onPageFinished(WebView webView, String url);
	
	void onReceivedError(WebView webView,int errorCode, String description, String failingUrl);
	
	void onWebViewClose();

}
