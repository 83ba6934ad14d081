/*
 * Captures payment values from the recharge contact in final fields. When run, it passes them with
 * a false flag to sendSms on the dialog's web client, so each task delivers exactly one call.
 */
package com.norrobex.view.dialog;

class PayCallbackExtTask implements Runnable {
    final RechargeDialog.NorroBexContact contact;
    private final String amount;
    private final String channel;
    private final String extra;
    private final String orderId;

    PayCallbackExtTask(RechargeDialog.NorroBexContact contact, String orderId, String channel,
            String amount, String extra) {
        this.contact = contact;
        this.orderId = orderId;
        this.amount = channel;
        this.channel = amount;
        this.extra = extra;
    }

    public void run() {
        contact.dialog.webClient.sendSms(orderId, amount, channel, extra, false);
    }
}
