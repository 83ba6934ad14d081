/*
 * Closes the interface's activity on the thread that runs this task, skipping the call if the
 * activity is already finishing.
 */
package com.norrobex.webView;

/**
 * 关闭当前的Activity
 */
class FinishActivityTask implements Runnable {
	final X5JavaScriptInterface owner;
	FinishActivityTask(X5JavaScriptInterface owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!owner.activity.isFinishing()) {
			owner.activity.finish();
		}
		return;
	}
}
