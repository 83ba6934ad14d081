/*
 * Validates the password when its field loses focus, showing one prompt for the first failed
 * check. It clears prompts when the field gains focus.
 */
package com.norrobex.user;

import android.view.View;

import com.chick.read.R;
import com.norrobex.util.StringUtils;
import com.norrobex.util.ToastUtil;

class PasswordFocusListener implements View.OnFocusChangeListener {
    final PhoneRegisterCodeView view;

    PasswordFocusListener(PhoneRegisterCodeView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String password = view.passwordEdit.getText().toString().trim();
        if (!hasFocus) {
            // The checks run in order and stop at the first failure: format and non-empty; then a
            // length of 6 to 30 together with isPasswordValid; then digits only together with
            // isStrengthValid. A five-character entry of valid format fails the second check and
            // gets the phoneregistercodeview_4 prompt.
            if (view.isValidFormat(password) && !password.equals("")) {
                if (password.length() <= 30 && password.length() >= 6 && view.isPasswordValid(password)) {
                    if (StringUtils.isDigitsOnly(password) && view.isStrengthValid(password)) {
                        // Password accepted.
                    } else {
                        ToastUtil.show(view.activity, view.activity.getString(R.string.phoneregistercodeview_3), 1);
                    }
                } else {
                    ToastUtil.show(view.activity, view.activity.getString(R.string.phoneregistercodeview_4), 1);
                }
            } else {
                ToastUtil.show(view.activity, view.activity.getString(R.string.phoneregistercodeview_2), 1);
            }
        } else {
            ToastUtil.dismiss();
        }
    }
}
