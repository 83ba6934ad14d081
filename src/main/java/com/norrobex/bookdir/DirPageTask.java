/*
 * Carries one directory page from the download callback's thread to BookDirView.addPage on the UI
 * thread, so the chapters list is only changed there.
 */
package com.norrobex.bookdir;

import java.util.List;

/**
 * Hands a loaded directory page to BookDirView on the UI thread.
 */
class DirPageTask implements Runnable {
	final BookDirView view;
	private final int status;
	private final int total;
	private final int startIndex;
	private final List names;

	DirPageTask(BookDirView view, int status, int total, int startIndex, List names) {
		this.view = view;
		this.status = status;
		this.total = total;
		this.startIndex = startIndex;
		this.names = names;
	}

	@Override
	public void run() {
		view.addPage(status, total, startIndex, names);
	}
}
