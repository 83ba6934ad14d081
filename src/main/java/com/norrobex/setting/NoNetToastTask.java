/*
 * Posted to the UI thread when a request made by SystemSettingView fails or finds no network, and
 * shows the net_state_no_well toast.
 */
package com.norrobex.setting;

import android.app.Activity;
import android.widget.Toast;

import com.chick.read.R;
import com.norrobex.net.NetRequest2;
import com.norrobex.util.ParamUtil;

class NoNetToastTask implements Runnable{
	final SystemSettingView view;
	private final NetRequest2 request;
	
	NoNetToastTask(SystemSettingView view, NetRequest2 request) {
		this.view = view;
		this.request = request;
	}
	
	@Override
	public void run() {
		int funId = ParamUtil.parseInt(request.getParam("funid"), 0);
		// Other function ids stay silent; 4023 is also the number the cancel-auto-buy URL is built
		// from.
		if(funId == 4493 || funId == 4023) {
			Toast.makeText((Activity)view.getContext(), R.string.net_state_no_well, Toast.LENGTH_SHORT).show();
		}
	}

}
