/*
 * Hides the phone screen's loading indicator; it is posted to the UI thread when the code request
 * finishes.
 */
package com.norrobex.user;

import android.view.View;

class HideLoadingRunnable implements Runnable {
    final PhoneRegisterView view;

    HideLoadingRunnable(PhoneRegisterView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.loadingView.setVisibility(View.GONE);
    }
}
