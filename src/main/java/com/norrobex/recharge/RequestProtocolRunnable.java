/*
 * Passes url to ProtocolHelper.handle with bridge.activity, a null second argument and 0. Any
 * exception is printed and swallowed, so run never throws.
 */
package com.norrobex.recharge;

import com.norrobex.protocol.ProtocolHelper;

class RequestProtocolRunnable implements Runnable {
	final RechargeActivity.NorroBexContact bridge;
	private final String url;

	RequestProtocolRunnable(RechargeActivity.NorroBexContact bridge, String url) {
		this.bridge = bridge;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			ProtocolHelper.handle(bridge.activity, null, url, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
