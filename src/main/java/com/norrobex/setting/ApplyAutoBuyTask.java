/*
 * Applies the view's autoBuyEnabled flag to the cancel-auto-buy entry; SettingLoadCallback posts
 * it to the UI thread.
 */
package com.norrobex.setting;

class ApplyAutoBuyTask implements Runnable {

	final SettingLoadCallback callback;
	
	ApplyAutoBuyTask(SettingLoadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.view.setCancelAutoBuyEnabled(this.callback.view.autoBuyEnabled);
	}
}
