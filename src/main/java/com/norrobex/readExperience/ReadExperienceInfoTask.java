/*
 * When run, only asks the activity to load its head image again; it holds nothing besides that
 * activity.
 */
package com.norrobex.readExperience;

/**
 * The account changed: the head image follows the user's avatar.
 */
class ReadExperienceInfoTask implements Runnable {
	final ReadExperienceActivity activity;

	ReadExperienceInfoTask(ReadExperienceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadHeadImage();
	}
}
