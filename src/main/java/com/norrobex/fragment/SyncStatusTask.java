/*
 * Carries one status code and text from CloudSyncManager to BookShelfFragment.showSyncStatus. That
 * method must run on the UI thread because it touches views.
 */
package com.norrobex.fragment;

/** A cloud sync status, brought to the UI thread. */
class SyncStatusTask implements Runnable {
	final BookShelfFragment fragment;
	private final int status;
	private final String text;

	SyncStatusTask(BookShelfFragment fragment, int status, String text) {
		this.fragment = fragment;
		this.status = status;
		this.text = text;
	}

	public void run() {
		fragment.showSyncStatus(status, text);
	}
}
