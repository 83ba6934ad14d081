/*
 * Handler for which messages 1 and 3 both open the book screen once.
 */
package com.norrobex.startpage;

import android.os.Handler;
import android.os.Message;

/**
 * The start screen's messages: 1 the start page has been shown long enough, 3 the user left the
 * start page or the guide. Both go on to the main screen.
 */
class StartHandler extends Handler {
	final StartActivity activity;

	StartHandler(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 || msg.what == 3) {
			// Both kinds are cleared so that a still-queued 1 or 3 cannot open the screen a second
			// time.
			removeMessages(1);
			removeMessages(3);
			if (!activity.isFinishing()) {
				activity.toBookFragmentActivity();
			}
		}
	}
}
