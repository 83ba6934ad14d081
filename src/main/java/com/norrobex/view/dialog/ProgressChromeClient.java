package com.norrobex.view.dialog;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 充值页加载时显示加载框，加载完关掉。
 */
class ProgressChromeClient extends WebChromeClient {
	final RechargeDialog dialog;

	ProgressChromeClient(RechargeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			dialog.host.closeDialog(69905);
		} else if (!dialog.host.isDialogShowing(69905)) {
			dialog.hostActivity.showDialog(69905);
		}
	}
}
