/*
 * On each timer tick, adds a hundredth of the reply's words-read total (at least 1), caps the
 * result at the total and sends it as arg1 of message 0 to the handler.
 */
package com.norrobex.readExperience;

import java.util.TimerTask;

/**
 * Counts the words-read figure up from 0 in about a hundred timer ticks; each step goes to the
 * screen's handler. Ends itself at the reply's figure.
 */
class ReadExperienceRefreshTask extends TimerTask {
	final ReadExperienceActivity activity;
	private int shown = 0;

	ReadExperienceRefreshTask(ReadExperienceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int total = activity.readExperienceData.getReadCount();
		// For a total of 250 the step is 2, so 125 ticks; for 50 it is 1 per tick; for 0 the first
		// tick shows 0 and cancels.
		shown = Math.min(total, shown + Math.max(1, total / 100));
		activity.handler.obtainMessage(0, shown, 0).sendToTarget();
		if (shown >= total) {
			cancel();
		}
	}
}
