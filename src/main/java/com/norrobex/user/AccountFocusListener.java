/*
 * Shows a prompt when the account field loses focus while empty. It clears any prompt when the
 * field gains focus, or when it is left holding text.
 */
package com.norrobex.user;

import android.view.View;

import com.chick.read.R;
import com.norrobex.util.ToastUtil;

class AccountFocusListener implements View.OnFocusChangeListener {
    final PhoneRegisterCodeView view;

    AccountFocusListener(PhoneRegisterCodeView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The text is trimmed first, so an entry of only spaces counts as empty.
        String account = view.accountEdit.getText().toString().trim();
        if (!hasFocus) {
            if (!account.equals("")) {
                ToastUtil.dismiss();
            } else {
                ToastUtil.show(view.activity, view.activity.getString(R.string.coldloginview_1), 1);
            }
        } else {
            ToastUtil.dismiss();
        }
    }
}
