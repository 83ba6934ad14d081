/*
 * Applies the SMS code response on the UI thread. A status containing "200" opens the code screen
 * for the entered number; any other status is cut down to a message and shown in a tip dialog.
 */
package com.norrobex.user;

import com.chick.read.R;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.data.result.SmsCodeResult;
import com.norrobex.util.StringUtil;

class PhoneRegisterResultRunnable implements Runnable {
    final PhoneRegisterView view;
    private final ProtocolResponse result;

    PhoneRegisterResultRunnable(PhoneRegisterView view, ProtocolResponse result) {
        this.view = view;
        this.result = result;
    }

    @Override
    public void run() {
        String statusCode = ((SmsCodeResult) result).getStatus();
        if (statusCode.indexOf("200") != -1) {
            String phone = view.phoneEdit.getText().toString().trim();
            view.activity.toPhoneREgisterCodeView(phone);
            return;
        }
        int colonIndex = statusCode.lastIndexOf(':');
        if (colonIndex != -1) {
            // Keeps the text after the last colon minus its final character, with quotes turned
            // into spaces. A status ending in :"busy"} becomes " busy ", with a space on each
            // side. Without a colon, the whole status is used.
            statusCode = statusCode.substring(colonIndex + 1, statusCode.length() - 1).replace('\"', ' ');
        }
        String message = StringUtil.fromChars(statusCode.toCharArray(), 0, statusCode.length());
        view.activity.showTipDialog(-2097, null, message, view.activity.getString(R.string.tip_title), view.activity.getString(R.string.sure), view.activity.getString(R.string.cancel), "", "");
    }
}
