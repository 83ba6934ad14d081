/*
 * Toggles the password field between masked and plain text on each click, keeping the
 * passwordVisible flag, the icon and the transformation method in step.
 */
package com.norrobex.user;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.chick.read.R;

class PasswordToggleListener implements View.OnClickListener {
    final PhoneRegisterCodeView view;

    PasswordToggleListener(PhoneRegisterCodeView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.passwordVisible) {
            view.passwordToggle.setImageResource(R.drawable.mb_pwd_hide);
            view.passwordVisible = false;
            // PasswordTransformationMethod masks each character, while
            // HideReturnsTransformationMethod in the other branch shows the text as typed.
            view.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            view.passwordToggle.setImageResource(R.drawable.mb_pwd_show);
            view.passwordVisible = true;
            view.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }
}
