/*
 * Handles the reply to the send-code request on the UI thread. On success it shows
 * bindphonedialog_6, starts SMS capture and the countdown, and leaves the send button disabled. On
 * failure it shows the server message and re-enables the button for another try.
 */
package com.norrobex.view.dialog;

import com.chick.read.R;
import com.norrobex.protocol.data.result.BindResponse;
import com.norrobex.util.ToastUtil;

class BindResponseTask implements Runnable {
    final BindPhoneDialog dialog;
    private final BindResponse response;

    BindResponseTask(BindPhoneDialog dialog, BindResponse response) {
        this.dialog = dialog;
        this.response = response;
    }

    public void run() {
        if (this.response.success) {
            ToastUtil.show(this.dialog.activity,
                    this.dialog.activity.getString(R.string.bindphonedialog_6));
            this.dialog.loadAd();
            this.dialog.startCountdown();
            return;
        }
        ToastUtil.show(this.dialog.activity, this.response.getMessage());
        this.dialog.sendButton.setClickable(true);
    }
}
