/*
 * Back button handler for the code screen: it hides the soft keyboard first, then asks the
 * activity to go back.
 */
package com.norrobex.user;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PhoneRegisterCodeView view;

    BackClickListener(PhoneRegisterCodeView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.hideKeyboard();
        view.activity.goBack();
    }
}
