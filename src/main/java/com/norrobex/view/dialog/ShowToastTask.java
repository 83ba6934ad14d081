/*
 * Shows a long toast (duration 1) only for a non-empty message, then always closes the host's
 * loading dialog, so a null message still clears it.
 */
package com.norrobex.view.dialog;

import android.widget.Toast;
import com.norrobex.DialogManager;

class ShowToastTask implements Runnable {
    final RechargeDialog.NorroBexContact contact;
    private final String message;

    ShowToastTask(RechargeDialog.NorroBexContact contact, String msg) {
        this.contact = contact;
        this.message = msg;
    }

    public void run() {
        if (message != null && message.length() > 0) {
            Toast.makeText(contact.dialog.hostActivity, message, 1).show();
        }
        contact.dialog.host.closeDialog(DialogManager.DIALOG_LOADING);
    }
}
