package com.norrobex.recharge;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
	final RechargeActivity activity;

	ProgressChromeClient(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			activity.closeDialog(69905);
		} else {
			activity.showDialog(69905);
		}
	}
}
