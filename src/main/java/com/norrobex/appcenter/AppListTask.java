/*
 * Applies an app-list reply on the UI thread. A SoftList replaces the adapter's rows and any other
 * reply keeps the old ones; either way the empty note follows the adapter's count.
 */
package com.norrobex.appcenter;

import android.view.View;

import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.SoftList;

/** On the UI thread: shows the apps of a SoftList reply, or the empty note when there are none. */
class AppListTask implements Runnable {
	final AppCenterActivity activity;
	private final ProtocolResponse response;

	AppListTask(AppCenterActivity activity, ProtocolResponse response) {
		this.activity = activity;
		this.response = response;
	}

	public void run() {
		if (response instanceof SoftList) {
			activity.adapter.setItems(((SoftList) response).getSofts());
		}
		// Checked after the update, so an error reply over an empty list still shows the note.
		activity.emptyView.setVisibility(activity.adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}
}
