/*
 * Only hides the reading summary's loading spinner; the content and failure views keep whatever
 * visibility they already had.
 */
package com.norrobex.readExperience;

import android.view.View;

/**
 * The 4557 request has ended: the spinner goes.
 */
class ReadExperienceFinishTask implements Runnable {
	final ReadExperienceActivity activity;

	ReadExperienceFinishTask(ReadExperienceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingView.setVisibility(View.GONE);
	}
}
