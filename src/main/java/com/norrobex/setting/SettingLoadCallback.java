/*
 * Listens to the remote settings request. handleData may switch the view's autoBuyEnabled on, and
 * finish then posts ApplyAutoBuyTask to the UI thread so the cancel entry reflects the flag.
 * Errors and a missing network do nothing here.
 */
package com.norrobex.setting;

import android.app.Activity;

import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.data.response.SettingResponse;

class SettingLoadCallback implements RequestListener {

	final SystemSettingView view;
	
	SettingLoadCallback(SystemSettingView view) {
		this.view = view;
	}

	@Override
	public void error(NetRequest2 request) {
		
	}

	@Override
	public void finish(NetRequest2 request) {
		((Activity)view.getContext()).runOnUiThread(new ApplyAutoBuyTask(this));
	}

	@Override
	public void handleData(NetRequest2 request, ProtocolResponse response) {
		if (response != null && response instanceof SettingResponse) {
			SettingResponse setting = (SettingResponse) response;
			String auto = setting.getContent();
			if (auto != null && auto.length() > 0) {
				// This is a substring test: content such as "1" or "true" turns the flag on. Other
				// content such as "0" leaves it unchanged, because nothing here sets it to false.
				if (auto.contains("true") || auto.contains("1")) {
					this.view.autoBuyEnabled = true;
				}
			}
		}
	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void notNetConnection(NetRequest2 request) {
		
	}

}
