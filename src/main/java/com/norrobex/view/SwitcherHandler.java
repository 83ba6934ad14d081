/*
 * Main-looper handler that applies each SwitcherItem posted as a message object to its view and
 * ignores null or other objects, so switches started on the timer thread touch the view only on
 * the UI thread.
 */
package com.norrobex.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SwitcherHandler extends Handler {
	final SwitcherImageView mView;

	SwitcherHandler(SwitcherImageView view, Looper looper) {
		super(looper);
		this.mView = view;
	}

	public void handleMessage(Message msg) {
		if (msg.obj == null)
			return;
		if ((msg.obj instanceof SwitcherItem) == false)
			return;
		SwitcherItem item = (SwitcherItem) msg.obj;
		item.applyToView();
	}
}
