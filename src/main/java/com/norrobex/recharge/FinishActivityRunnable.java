/*
 * Finishes bridge.activity.activity when it is set; a null reference makes run a no-op instead of
 * throwing.
 */
package com.norrobex.recharge;

class FinishActivityRunnable implements Runnable {
	final RechargeActivity.NorroBexContact bridge;

	FinishActivityRunnable(RechargeActivity.NorroBexContact bridge) {
		this.bridge = bridge;
	}

	@Override
	public void run() {
		if (bridge.activity.activity != null)
			bridge.activity.activity.finish();
	}
}
