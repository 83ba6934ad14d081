/*
 * Hides the back button and shows the title bar, then fills the bar by mode: 0 calls showTitle and
 * 1 calls setTitle.
 */
package com.norrobex.webView;

import android.view.View;

/**
 * 显示标题栏并设置文字
 */
class ShowContentTask implements Runnable {
	final X5JavaScriptInterface owner;
	private final int mode;
	private final String text;
	ShowContentTask(X5JavaScriptInterface owner, int mode, String text) {
		this.owner = owner;
		this.mode = mode;
		this.text = text;
	}

	@Override
	public void run() {
		owner.activity.backButton.setVisibility(View.GONE);
		owner.activity.topView.setVisibility(View.VISIBLE);
		// Any other mode leaves the text untouched, but the visibility changes above still apply.
		if (mode == 0) {
			owner.activity.topView.showTitle(text);
		} else if (mode == 1) {
			owner.activity.topView.setTitle(text);
		}
		return;
	}
}
