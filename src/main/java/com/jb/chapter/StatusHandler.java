/*
 * Handler that toasts status texts sent by ChapterManager.
 */
package com.jb.chapter;

import android.os.Handler;
import android.os.Message;

import com.norrobex.util.ToastUtil;

/**
 * Shows ChapterManager's status texts (msg.obj) as toasts on the thread that called init. An
 * empty text shows nothing.
 */
class StatusHandler extends Handler {

	/**
	 * Its context is the one used for the toasts.
	 */
	final ChapterManager manager;

	StatusHandler(ChapterManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		String text = (String) msg.obj;
		// Null or empty texts are dropped, so a message without text shows nothing.
		if (text != null && text.length() > 0) {
			ToastUtil.show(manager.context, text);
		}
	}
}
