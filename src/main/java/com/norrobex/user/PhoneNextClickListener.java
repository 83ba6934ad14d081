/*
 * Next button on the phone screen: it checks the number and, if the number passes, requests an SMS
 * code with the screen as listener and shows the loading indicator.
 */
package com.norrobex.user;

import android.view.View;

import com.chick.read.R;
import com.norrobex.net.HttpRequest;
import com.norrobex.util.KeyboardUtil;
import com.norrobex.util.StringUtils;
import com.norrobex.util.ToastUtil;
import com.jb.login.SmsRequests;

class PhoneNextClickListener implements View.OnClickListener {
    final PhoneRegisterView view;

    PhoneNextClickListener(PhoneRegisterView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtil.hide(view.activity);
        String phone = view.phoneEdit.getText().toString().trim();
        int length = phone.length();
        // Only exactly 11 digits pass. A ten-digit entry gets the error toast, and no request is
        // sent.
        if (!StringUtils.isDigitsOnly(phone) || length != 11) {
            ToastUtil.show(view.activity, R.string.error_phone_tip, 1);
            return;
        }
        HttpRequest codeRequest = SmsRequests.requestSmsCode(phone);
        codeRequest.setListener(view);
        codeRequest.execute();
        // The indicator is hidden again when PhoneRegisterView.finish posts HideLoadingRunnable.
        view.loadingView.setVisibility(View.VISIBLE);
    }
}
