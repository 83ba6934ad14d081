/*
 * Ties the loading dialog to page progress. Any value below 100 shows DialogManager.DIALOG_LOADING
 * on the activity, and reaching 100 closes it.
 */
package com.norrobex.recharge;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import com.norrobex.DialogManager;

class ProgressChromeClient extends WebChromeClient {
	final RechargeActivity activity;

	ProgressChromeClient(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			activity.closeDialog(DialogManager.DIALOG_LOADING);
		} else {
			activity.showDialog(DialogManager.DIALOG_LOADING);
		}
	}
}
