package com.norrobex.recharge;

import com.norrobex.protocol.ProtocolHelper;

class RequestProtocolRunnable implements Runnable {
	final RechargeActivity.NorroBexContact bridge;
	private final String str;

	RequestProtocolRunnable(RechargeActivity.NorroBexContact bridge, String str) {
		this.bridge = bridge;
		this.str = str;
	}

	@Override
	public void run() {
		try {
			ProtocolHelper.handle(bridge.activity, null, str, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
