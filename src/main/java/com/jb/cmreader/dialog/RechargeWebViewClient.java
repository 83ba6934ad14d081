/*
 * Controls navigation inside the recharge web view. sms links open the device's message composer,
 * while tel links and the pages listed by isInternalUrl are dropped. Every other URL is loaded in
 * the same web view. The method always returns true, so the web view never navigates on its own,
 * and load errors are ignored.
 */
package com.jb.cmreader.dialog;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class RechargeWebViewClient extends WebViewClient {
	
	final RechargeDialog dialog;

	RechargeWebViewClient(RechargeDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		if (url.indexOf("sms://") != -1) {
			// 从sms中提取出短信发送的手机号码，并打开短信编辑
			String num = url.substring(url.indexOf("sms://") + 6);
			Uri uri = Uri.parse("smsto:" + num);
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			dialog.getContext().startActivity(it);
			return true;
		} else if (url.indexOf("sms:") != -1) {
			// 从sms中提取出短信发送的手机号码，并打开短信编辑
			String num = url.substring(url.indexOf("sms:") + 4);
			Uri uri = Uri.parse("smsto:" + num);
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			dialog.getContext().startActivity(it);
			return true;
		} else if (url.contains("tel:")) {
			return true;
		} else if (dialog.isInternalUrl(url)) {
			return true;
		}

		view.loadUrl(url);

		return true;
	}
}
