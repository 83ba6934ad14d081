/*
 * Starts FileDownloader.download with bridge.activity.activity and the stored url and soft values.
 * This lets a download be queued now and run later by whatever executes this Runnable.
 */
package com.norrobex.recharge;

import com.norrobex.webView.FileDownloader;

class LoadWebViewRunnable implements Runnable {
	final RechargeActivity.NorroBexContact bridge;
	private final String url;
	private final String soft;

	LoadWebViewRunnable(RechargeActivity.NorroBexContact bridge, String url,
			String soft) {
		this.bridge = bridge;
		this.url = url;
		this.soft = soft;
	}

	@Override
	public void run() {
		FileDownloader.download(bridge.activity.activity, url, soft);
	}
}
