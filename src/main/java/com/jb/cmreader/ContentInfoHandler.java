/*
 * On its looper, which CmrManager sets to the main one, takes a UserInfo from the message object.
 * When the user id is non-empty it calls authorize with the id, the id plus a fixed domain as the
 * name, and the session key, with no callback. Other objects are ignored.
 */
package com.jb.cmreader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norrobex.protocol.data.UserInfo;

class ContentInfoHandler extends Handler {

	final CmrManager mgr;

	ContentInfoHandler(CmrManager mgr, Looper looper) {
		super(looper);
		this.mgr = mgr;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (msg.obj != null && msg.obj instanceof UserInfo) {
			UserInfo info = (UserInfo) msg.obj;
			if (info.getUserId() != null && !info.getUserId().equals("")) {

				mgr.authorize(info.getUserId(), info.getUserId() + "@reader.example",
						info.getSessionKey(), null, null);
			}
		}

	}

}
