/*
 * Submit handler on the code screen. After hiding the keyboard, it checks the account and password
 * fields and shows a toast for the first failed check. Otherwise it sends the verify request with
 * the stored phone number, the password and the account text.
 */
package com.norrobex.user;

import android.view.View;

import com.chick.read.R;
import com.norrobex.net.HttpRequest;
import com.norrobex.util.KeyboardUtil;
import com.norrobex.util.ToastUtil;

class RegisterClickListener implements View.OnClickListener {
    final PhoneRegisterCodeView view;

    RegisterClickListener(PhoneRegisterCodeView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtil.hide(view.activity);
        String account = view.accountEdit.getText().toString().trim();
        String password = view.passwordEdit.getText().toString().trim();
        // The checks run in order: empty account, then bad format or empty password, then
        // isPasswordValid. Each failure only shows its toast and sends nothing.
        if (account.equals("")) {
            ToastUtil.show(view.activity, view.activity.getString(R.string.coldloginview_1), 1);
        } else if (!view.isValidFormat(password) || password.equals("")) {
            ToastUtil.show(view.activity, view.activity.getString(R.string.phoneregistercodeview_2), 1);
        } else if (!view.isPasswordValid(password)) {
            ToastUtil.show(view.activity, view.activity.getString(R.string.phoneregistercodeview_3), 1);
        } else {
            ToastUtil.dismiss();
            if (account.equals("")) {
                view.activity.showTipDialog(-2090, null, view.getResources().getString(R.string.error_check_code_null), view.activity.getString(R.string.tip_title), view.activity.getString(R.string.sure), view.activity.getString(R.string.cancel), "", "");
            } else if (!view.isPasswordValid(password)) {
                view.activity.showTipDialog(-2090, null, view.getResources().getString(R.string.error_password), view.activity.getString(R.string.tip_title), view.activity.getString(R.string.sure), view.activity.getString(R.string.cancel), "", "");
            } else {
                // The screen itself is the listener for the reply. The progress indicator is shown
                // once the request has started, and HideProgressRunnable hides it.
                HttpRequest registerRequest = view.buildVerifyRequest(view.phone, password, account);
                registerRequest.setListener(view);
                registerRequest.execute();
                view.progressView.setVisibility(View.VISIBLE);
            }
        }
    }
}
