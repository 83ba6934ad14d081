package com.norrobex.webView;

import com.norrobex.dialog.LoadingDialog;

class ShowLoadingTask implements Runnable {
	final X5JavaScriptInterface owner;
	private final int flag;

	ShowLoadingTask(X5JavaScriptInterface owner, int flag) {
		this.owner = owner;
		this.flag = flag;
	}

	@Override
	public void run() {
		new LoadingDialog(owner.activity, (flag == 1)).showDialog();
	}
}
