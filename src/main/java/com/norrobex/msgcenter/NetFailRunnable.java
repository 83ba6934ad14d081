/*
 * Switches the reply and post pages to their failure views on the UI thread and hides their
 * loading and empty views; both pages fail together because a single request feeds them.
 */
package com.norrobex.msgcenter;

import android.view.View;

class NetFailRunnable implements Runnable {

	final BookMsgCenterActivity activity;

	NetFailRunnable(BookMsgCenterActivity activity){
		this.activity = activity;
	}

	public void run() {
		activity.replyLoading.setVisibility(View.GONE);
		activity.postLoading.setVisibility(View.GONE);
		activity.replyEmptyView.setVisibility(View.GONE);
		activity.postEmptyView.setVisibility(View.GONE);
		activity.replyNetFailView.setVisibility(View.VISIBLE);
		activity.postNetFailView.setVisibility(View.VISIBLE);
	}
}
