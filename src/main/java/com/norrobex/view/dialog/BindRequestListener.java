/*
 * Listens to the bind request alone, kept apart from the dialog's own listener so bind replies
 * reach BindResultTask rather than the send-code handling. Every callback hops to the UI thread
 * through the dialog's activity. A no-connection callback reuses error, so both show the same
 * toast.
 */
package com.norrobex.view.dialog;

import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.data.result.BindResponse;

class BindRequestListener implements RequestListener {
    final BindPhoneDialog dialog;

    BindRequestListener(BindPhoneDialog dialog) {
        this.dialog = dialog;
    }

    public void error(NetRequest2 request) {
        this.dialog.activity.runOnUiThread(new BindErrorTask(this));
    }

    public void finish(NetRequest2 request) {
    }

    public void handleData(NetRequest2 request, ProtocolResponse response) {
        if (response != null) {
            if (response instanceof BindResponse) {
                this.dialog.activity.runOnUiThread(new BindResultTask(this, (BindResponse) response));
            }
        }
    }

    public boolean isRecycle() {
        return false;
    }

    public void notNetConnection(NetRequest2 request) {
        error(request);
    }
}
