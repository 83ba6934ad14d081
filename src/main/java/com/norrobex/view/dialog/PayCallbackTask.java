/*
 * Captures a transaction id and a result string from the recharge contact. When run, it hands
 * both, in that order, to requestAlipayOrder on the dialog's web client.
 */
package com.norrobex.view.dialog;

class PayCallbackTask implements Runnable {
    final RechargeDialog.NorroBexContact contact;
    private final String result;
    private final String transactionId;

    PayCallbackTask(RechargeDialog.NorroBexContact contact, String transactionId, String result) {
        this.contact = contact;
        this.transactionId = transactionId;
        this.result = result;
    }

    public void run() {
        contact.dialog.webClient.requestAlipayOrder(transactionId, result);
    }
}
