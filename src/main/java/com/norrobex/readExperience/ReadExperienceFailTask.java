/*
 * Hides the reading summary's spinner when its request fails. Only if no summary data has arrived
 * yet does it hide the content and show the failure view, so a summary already on screen stays
 * visible.
 */
package com.norrobex.readExperience;

import android.view.View;

/**
 * No reply: the failure view (tap = retry) while no summary is shown; a shown one stays.
 */
class ReadExperienceFailTask implements Runnable {
	final ReadExperienceActivity activity;

	ReadExperienceFailTask(ReadExperienceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingView.setVisibility(View.GONE);
		if (activity.readExperienceData == null) {
			activity.scrollView.setVisibility(View.GONE);
			activity.netFailView.setVisibility(View.VISIBLE);
		}
	}
}
