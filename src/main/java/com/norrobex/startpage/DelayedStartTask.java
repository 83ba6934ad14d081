/*
 * Runnable that hands control to StartActivity.toNextContent, which picks what the start screen
 * shows next.
 */
package com.norrobex.startpage;

/** Posted when the start page has been shown: the guide, or the main screen, comes next. */
class DelayedStartTask implements Runnable {
	final StartActivity activity;

	DelayedStartTask(StartActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.toNextContent();
	}
}
