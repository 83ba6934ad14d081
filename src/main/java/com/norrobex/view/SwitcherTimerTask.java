/*
 * Timer task that advances SwitcherImageView to its next item on each tick, off the UI thread.
 */
package com.norrobex.view;

import java.util.TimerTask;

class SwitcherTimerTask extends TimerTask {
	final SwitcherImageView mView;

	SwitcherTimerTask(SwitcherImageView view) {
		this.mView = view;
	}

	public void run() {
		this.mView.dispatchNextItem();
	}
}
