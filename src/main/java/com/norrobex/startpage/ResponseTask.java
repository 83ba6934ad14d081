/*
 * Carries one reply to the UI thread and shows a long toast for a qualifying status reply; every
 * other reply does nothing.
 */
package com.norrobex.startpage;

import android.content.Context;
import android.widget.Toast;

import com.norrobex.protocol.base.reply.StatusReply;
import com.norrobex.protocol.response.ProtocolResponse;

/**
 * On the UI thread: the server's word for a signed-in user at start (4562). A reply with status 1
 * carries a notice, which is shown.
 */
class ResponseTask implements Runnable {
	final StartActivity activity;
	private final int protocolId;
	private final ProtocolResponse response;
	private final Context context;

	ResponseTask(StartActivity activity, int protocolId, ProtocolResponse response, Context context) {
		this.activity = activity;
		this.protocolId = protocolId;
		this.response = response;
		this.context = context;
	}

	public void run() {
		// Only a StatusReply to request 30001 is looked at; any other id or reply type is ignored.
		if (protocolId == 30001 && response instanceof StatusReply) {
			StatusReply reply = (StatusReply) response;
			String message = reply.getMessage();
			// The toast needs status 1 and a non-empty message, and is skipped while the activity
			// is finishing.
			if (reply.getStatus() == 1 && message != null && message.length() > 0 && !activity.isFinishing()) {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		}
	}
}
