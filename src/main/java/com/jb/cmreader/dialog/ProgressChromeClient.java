/*
 * Shows the recharge dialog's loading view while a page loads and hides it once progress reaches
 * 100; any lower value, including 0, shows it again.
 */
package com.jb.cmreader.dialog;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
	
	final RechargeDialog dialog;
	
	ProgressChromeClient(RechargeDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			dialog.loadingView.setVisibility(View.GONE);
		} else {
			dialog.loadingView.setVisibility(View.VISIBLE);
		}
	}
}
