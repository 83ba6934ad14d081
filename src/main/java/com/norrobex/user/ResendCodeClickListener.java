/*
 * Resend button handler: it requests a new SMS code for the stored phone number, starts the
 * countdown and switches the button to the countdown background. The tick runnable then keeps the
 * button unclickable.
 */
package com.norrobex.user;

import android.view.View;

import com.norrobex.net.HttpRequest;
import com.jb.login.SmsRequests;

class ResendCodeClickListener implements View.OnClickListener {
    final PhoneRegisterCodeView view;

    ResendCodeClickListener(PhoneRegisterCodeView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        HttpRequest codeRequest = SmsRequests.requestSmsCode(view.phone);
        codeRequest.setListener(view);
        codeRequest.execute();
        view.startCountdown();
        view.onCodeRequested();
        view.resendButton.setBackgroundDrawable(view.countdownBackground);
    }
}
