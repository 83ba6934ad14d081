/*
 * Calls sendSms on bridge.activity's webViewClient with the stored amount, order ids and
 * productName, passing false last where StartEasyPayRunnable passes true. The constructor's
 * argument order (amount, orderId, topupOrderId, productName) matches the order forwarded to
 * sendSms.
 */
package com.norrobex.recharge;

class StartPayRunnable implements Runnable {
	final RechargeActivity.NorroBexContact bridge;
	private final String amount;
	private final String orderId;
	private final String productName;
	private final String topupOrderId;

	StartPayRunnable(RechargeActivity.NorroBexContact bridge, String amount,
			String orderId, String topupOrderId, String productName) {
		this.bridge = bridge;
		this.amount = amount;
		this.orderId = orderId;
		this.productName = productName;
		this.topupOrderId = topupOrderId;
	}

	@Override
	public void run() {
		bridge.activity.webViewClient.sendSms(amount, orderId, topupOrderId,
				productName, false);
	}
}
