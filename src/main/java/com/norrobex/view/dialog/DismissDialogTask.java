/*
 * Runnable that dismisses the dialog reached through a RechargeDialog.NorroBexContact when it
 * runs.
 */
package com.norrobex.view.dialog;

class DismissDialogTask implements Runnable {
    final RechargeDialog.NorroBexContact contact;

    DismissDialogTask(RechargeDialog.NorroBexContact contact) {
        this.contact = contact;
    }

    public void run() {
        contact.dialog.dismiss();
    }
}
