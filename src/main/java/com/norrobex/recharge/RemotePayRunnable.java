package com.norrobex.recharge;

import android.widget.Toast;

import com.chick.read.R;
import com.jb.pay.AlipayPayer;

class RemotePayRunnable implements Runnable {
	final RechargeWebViewClient host;
	private final String str;

	RemotePayRunnable(RechargeWebViewClient host, String str) {
		this.host = host;
		this.str = str;
	}

	@Override
	public void run() {
		try {
			AlipayPayer ap = new AlipayPayer();
			ap.pay(str, host.handler, 1, host.context);
		} catch (Exception e) {
			Toast.makeText(host.context, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
