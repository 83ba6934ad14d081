package com.norrobex.view.dialog;

import com.norrobex.webView.FileDownloader;

final class DownloadTask implements Runnable {
	final RechargeDialog.NorroBexContact contact;
	private final String url;
	private final String path;
	DownloadTask(RechargeDialog.NorroBexContact contact,String value,String value2) {
		this.contact = contact;
		url = value;
		path = value2;
	}
	public void run() {
		FileDownloader.download(contact.dialog.hostActivity, url, path);
	}
}
