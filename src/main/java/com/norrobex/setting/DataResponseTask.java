/*
 * Runs on the UI thread once the cancel-auto-buy request returns data. ProtocolHelper processes
 * the response with the view's context as the dialog host, and then the cancel entry is disabled.
 */
package com.norrobex.setting;

import com.norrobex.DialogHost;
import com.norrobex.net.NetRequest2;
import com.norrobex.protocol.ProtocolHelper;
import com.norrobex.protocol.response.ProtocolResponse;

class DataResponseTask implements Runnable {
	final SystemSettingView view;
	private final NetRequest2 request;
	private final ProtocolResponse response;
	
	DataResponseTask(SystemSettingView view, NetRequest2 request, ProtocolResponse response) {
		this.view = view;
		this.request = request;
		this.response = response;
	}
	
	@Override
	public void run() {
		// The view's context must be an Activity that also implements DialogHost, or this cast
		// throws.
		ProtocolHelper.handleResponse((DialogHost)view.getContext(), request, response);
		view.setCancelAutoBuyEnabled(false);
	}
}
