/*
 * Calls the client's close callback when run; a null callback makes it do nothing.
 */
package com.norrobex.recharge;

/**
 * After a payment SMS went out: leaves the recharge page (back to where it was opened from)
 */
class ForwardRunnable implements Runnable {
	final RechargeWebViewClient client;

	ForwardRunnable(RechargeWebViewClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		if (client.callback != null)
			client.callback.onWebViewClose();
	}
}
