/*
 * Creates and shows a new LoadingDialog on the interface's activity each time it runs; checkMode 1
 * passes true to the dialog and any other value passes false.
 */
package com.norrobex.webView;

import com.norrobex.dialog.LoadingDialog;

class ShowLoadingTask implements Runnable {
	final X5JavaScriptInterface owner;
	private final int checkMode;

	ShowLoadingTask(X5JavaScriptInterface owner, int checkMode) {
		this.owner = owner;
		this.checkMode = checkMode;
	}

	@Override
	public void run() {
		new LoadingDialog(owner.activity, (checkMode == 1)).showDialog();
	}
}
