/*
 * Runs on the UI thread when the bind request fails or finds no connection, and shows the
 * bindphonedialog_4 toast through the listener's dialog activity.
 */
package com.norrobex.view.dialog;

import com.chick.read.R;
import com.norrobex.util.ToastUtil;

class BindErrorTask implements Runnable {
    final BindRequestListener listener;

    BindErrorTask(BindRequestListener listener) {
        this.listener = listener;
    }

    public void run() {
        ToastUtil.show(this.listener.dialog.activity, this.listener.dialog.activity
                .getString(R.string.bindphonedialog_4));
    }
}
