/*
 * Bound to the main looper, so every message is handled on the UI thread. The only thing read from
 * a message is arg1, which becomes the words-read text; what and arg2 are ignored.
 */
package com.norrobex.readExperience;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The reading summary's UI-thread handler: runs the posted tasks and shows each count-up step of
 * the words-read figure.
 */
class ReadExperienceHandler extends Handler {
	final ReadExperienceActivity activity;

	ReadExperienceHandler(ReadExperienceActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.readCountText.setText(String.valueOf(msg.arg1));
	}
}
