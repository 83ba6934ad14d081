/*
 * Keeps a context and a link from the header and, on click, passes them to ProtocolHelper.openUrl,
 * with null and 4006 as the other arguments.
 */
package com.norrobex.topic;

import android.content.Context;
import android.view.View;

import com.norrobex.protocol.ProtocolHelper;

/**
 * Opens the topic's VIP link (a request-id link or a web page).
 */
class TopicVipClickListener implements View.OnClickListener {
	private final Context context;
	private final String url;

	TopicVipClickListener(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		ProtocolHelper.openUrl(context, null, url, 4006);
	}
}
