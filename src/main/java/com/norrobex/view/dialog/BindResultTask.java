/*
 * Handles the bind reply on the UI thread. On success it shows bindphonedialog_3 and sets bound
 * before dismissing, so isBound reads true afterward, and dismiss also stops SMS capture. On
 * failure it shows the server message and keeps the dialog open.
 */
package com.norrobex.view.dialog;

import com.chick.read.R;
import com.norrobex.protocol.data.result.BindResponse;
import com.norrobex.util.ToastUtil;

class BindResultTask implements Runnable {
    final BindRequestListener listener;
    private final BindResponse response;

    BindResultTask(BindRequestListener listener, BindResponse response) {
        this.listener = listener;
        this.response = response;
    }

    public void run() {
        if (this.response.success) {
            ToastUtil.show(this.listener.dialog.activity, this.listener.dialog.activity
                    .getString(R.string.bindphonedialog_3));
            this.listener.dialog.bound = Boolean.valueOf(true);
            this.listener.dialog.dismiss();
            return;
        }
        ToastUtil.show(this.listener.dialog.activity, this.response.getMessage());
    }
}
