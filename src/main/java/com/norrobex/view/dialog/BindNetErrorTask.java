/*
 * Runs on the UI thread after a request from the bind dialog errors or finds no connection. For
 * other request types it shows bindphonedialog_5 and re-enables the send button so another send
 * can be tried.
 */
package com.norrobex.view.dialog;

import com.chick.read.R;
import com.norrobex.net.NetRequest2;
import com.norrobex.util.ToastUtil;

class BindNetErrorTask implements Runnable {
    final BindPhoneDialog dialog;
    private final NetRequest2 request;

    BindNetErrorTask(BindPhoneDialog dialog, NetRequest2 request) {
        this.dialog = dialog;
        this.request = request;
    }

    public void run() {
        // The config request (type 100) fails silently
        if (this.request.getRequestType() != 100) {
            ToastUtil.show(this.dialog.activity, this.dialog.activity.getString(R.string.bindphonedialog_5));
            this.dialog.sendButton.setClickable(true);
        }
    }
}
