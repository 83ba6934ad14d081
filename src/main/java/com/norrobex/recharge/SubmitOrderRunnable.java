/*
 * Forwards orderId and topupOrderId to requestAlipayOrder on bridge.activity's webViewClient, so
 * that request can be queued now and run later.
 */
package com.norrobex.recharge;

class SubmitOrderRunnable implements Runnable {
	final RechargeActivity.NorroBexContact bridge;
	private final String orderId;
	private final String topupOrderId;

	SubmitOrderRunnable(RechargeActivity.NorroBexContact bridge, String orderId,
			String topupOrderId) {
		this.bridge = bridge;
		this.orderId = orderId;
		this.topupOrderId = topupOrderId;
	}

	@Override
	public void run() {
		bridge.activity.webViewClient.requestAlipayOrder(orderId, topupOrderId);
	}
}
