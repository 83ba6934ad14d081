/*
 * A Runnable whose run does nothing; it only keeps the bridge it was built with.
 */
package com.norrobex.recharge;

class EmptyRunnable implements Runnable {
	final RechargeActivity.NorroBexContact bridge;

	EmptyRunnable(RechargeActivity.NorroBexContact bridge) {
		this.bridge = bridge;
	}

	@Override
	public void run() {
	}
}
