/*
 * UI-thread task from onSmsReceived that writes the code extracted from the message into the code
 * input box.
 */
package com.norrobex.view.dialog;

class FillCodeTask implements Runnable {
    final BindPhoneDialog dialog;
    private final String result;

    FillCodeTask(BindPhoneDialog dialog, String result) {
        this.dialog = dialog;
        this.result = result;
    }

    public void run() {
        this.dialog.codeInput.setText(result);
    }
}
