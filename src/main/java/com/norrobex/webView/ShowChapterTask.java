/*
 * Shows a toast built from the chapter and total strings exactly as given, for example "curChapter
 * : 3 totalChapter : 10"; nothing is parsed or checked.
 */
package com.norrobex.webView;

import com.norrobex.util.ToastUtil;

/**
 * 显示章节信息
 */
class ShowChapterTask implements Runnable {
	final X5JavaScriptInterface owner;
	private final String chapter;
	private final String total;
	ShowChapterTask(X5JavaScriptInterface owner, String chapter,
			String total) {
		this.owner = owner;
		this.chapter = chapter;
		this.total = total;
	}

	@Override
	public void run() {
		ToastUtil.show(owner.activity, "curChapter : " + chapter
				+ " totalChapter : " + total);
		return;
	}
}
