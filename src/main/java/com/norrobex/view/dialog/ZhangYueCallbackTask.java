/*
 * Stores a transaction id as orderId together with a result string. When run, it passes both to
 * sendSmsWithConfirm on the web client of the contact's mBook.
 */
package com.norrobex.view.dialog;

class ZhangYueCallbackTask implements Runnable {
    final RechargeDialog.ZhangYueJS contact;
    private final String orderId;
    private final String result;

    ZhangYueCallbackTask(RechargeDialog.ZhangYueJS contact, String transactionId, String result) {
        this.contact = contact;
        this.orderId = transactionId;
        this.result = result;
    }

    public void run() {
        contact.mBook.webClient.sendSmsWithConfirm(orderId, result);
    }
}
