/*
 * Creates an AlipayPayer and hands it payInfo, host.handler, the value 1 and host.context. If that
 * call throws, a short toast with R.string.remote_call_failed is shown instead.
 */
package com.norrobex.recharge;

import android.widget.Toast;

import com.chick.read.R;
import com.jb.pay.AlipayPayer;

class RemotePayRunnable implements Runnable {
	final RechargeWebViewClient host;
	private final String payInfo;

	RemotePayRunnable(RechargeWebViewClient host, String payInfo) {
		this.host = host;
		this.payInfo = payInfo;
	}

	@Override
	public void run() {
		try {
			AlipayPayer ap = new AlipayPayer();
			ap.pay(payInfo, host.handler, 1, host.context);
		} catch (Exception e) {
			Toast.makeText(host.context, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
