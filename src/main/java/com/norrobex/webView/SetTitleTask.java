/*
 * Sets the title bar text from the page. A null title keeps the current one, while an empty string
 * still replaces it.
 */
package com.norrobex.webView;

/**
 * 判断传过来的title是否为空,不为空则设置标题栏标题
 */
class SetTitleTask implements Runnable {
	final X5JavaScriptInterface owner;
	private final String title;
	SetTitleTask(X5JavaScriptInterface owner, String title) {
		this.owner = owner;
		this.title = title;
	}

	@Override
	public void run() {
		if (title != null) {
			owner.activity.topView.setTitle(title);
		}
		return;
	}
}
