/*
 * Starts CloudSyncManager's sync for the activity, with false as the second argument. It is run
 * through the activity's UI thread.
 */
package com.norrobex.fragment;

import com.norrobex.bookshelf.CloudSyncManager;

/** On the UI thread: the shelf syncs with the user's cloud shelf. */
class CloudSyncTask implements Runnable {
	final BookFragmentActivity activity;

	CloudSyncTask(BookFragmentActivity activity) {
		this.activity = activity;
	}

	public void run() {
		CloudSyncManager.getInstance().startSync(activity, false);
	}
}
