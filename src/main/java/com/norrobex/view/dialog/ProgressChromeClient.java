/*
 * WebChromeClient for RechargeDialog that ties the shared loading dialog to page progress, closing
 * it through the dialog's host and opening it through the host activity.
 */
package com.norrobex.view.dialog;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import com.norrobex.DialogManager;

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
			dialog.host.closeDialog(DialogManager.DIALOG_LOADING);
		} else if (!dialog.host.isDialogShowing(DialogManager.DIALOG_LOADING)) {
			dialog.hostActivity.showDialog(DialogManager.DIALOG_LOADING);
		}
	}
}
