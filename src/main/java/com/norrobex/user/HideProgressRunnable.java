/*
 * Hides the code screen's progress indicator; it is a Runnable so it can be posted to the UI
 * thread.
 */
package com.norrobex.user;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final PhoneRegisterCodeView view;

    HideProgressRunnable(PhoneRegisterCodeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.progressView.setVisibility(View.GONE);
    }
}
