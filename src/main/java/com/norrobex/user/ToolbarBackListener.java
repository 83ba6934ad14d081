/*
 * Toolbar back handler on the phone screen; it asks the activity to go back without touching the
 * keyboard.
 */
package com.norrobex.user;

import android.view.View;

class ToolbarBackListener implements View.OnClickListener {
    final PhoneRegisterView view;

    ToolbarBackListener(PhoneRegisterView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.activity.goBack();
    }
}
