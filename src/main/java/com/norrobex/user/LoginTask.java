/*
 * Processes the verify response for the code screen. A non-success status shows the server's
 * message and moves focus to the code field. Success marks the user as logged in, saves the result
 * and sends a follow-up info request, whose reply LoginInfoCallback stores. Responses that are not
 * an ActionResult are ignored.
 */
package com.norrobex.user;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.cache.BookCache;
import com.norrobex.net.HttpRequest;
import com.norrobex.net.NetRequest2;
import com.norrobex.protocol.ProtocolType;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.data.result.ActionResult;
import com.norrobex.protocol.data.result.UserAdvanceInfo;
import com.norrobex.util.ParamUtil;

class LoginTask implements Runnable {
    final PhoneRegisterCodeView view;
    private final ProtocolResponse result;

    LoginTask(PhoneRegisterCodeView view, ProtocolResponse result) {
        this.view = view;
        this.result = result;
    }

    @Override
    public void run() {
        if (result instanceof ActionResult) {
            ActionResult actionResult = (ActionResult) result;
            String statusCode = actionResult.getStatus();
            // Any status that does not contain "200" is a failure. The message is taken from the
            // fifth character on, so "401 wrong code" yields "wrong code".
            if (statusCode.indexOf("200") == -1) {
                String errorMessage = statusCode.substring(4);
                view.activity.showTipDialog(-2090, null, errorMessage, view.activity.getString(R.string.tip_title), view.activity.getString(R.string.sure), view.activity.getString(R.string.cancel), "", "");
                // The password field's current input type is kept in savedInputType before both
                // fields are switched to 1, which is InputType.TYPE_CLASS_TEXT.
                view.savedInputType = view.passwordEdit.getInputType();
                view.passwordEdit.setInputType(1);
                view.passwordEdit.clearFocus();
                view.accountEdit.setInputType(1);
                view.accountEdit.clearFocus();
                view.codeEdit.requestFocus();
                return;
            }
            BookCache.getInstance().setLoggedIn(true);
            view.saveLoginResult(actionResult);
            UserAdvanceInfo userInfo = actionResult.getUserInfo();
            // The parameters carry the device identifiers, the gg number and the phone. A missing
            // phone is sent as an empty value, so the key is always present. Loginclass 2 is the
            // same value postGGinfoRequest uses for phone logins.
            String params = ParamUtil.buildBaseUrl(4479);
            params = ParamUtil.appendParam(params, "imei", AppConfig.imei);
            params = ParamUtil.appendParam(params, "mac", AppConfig.mac);
            params = ParamUtil.appendParam(params, "gg", userInfo.getGgNum());
            params = ParamUtil.appendParam(params, "imsi", AppConfig.imsi);
            if (userInfo.getPhone() != null) {
                params = ParamUtil.appendParam(params, "phone", userInfo.getPhone());
            } else {
                params = ParamUtil.appendParam(params, "phone", "");
            }
            params = ParamUtil.appendParam(params, "loginclass", 2);
            NetRequest2 request = new NetRequest2(params);
            request.setProtocolType(ProtocolType.ACTION_RESULT);
            request.setListener(new LoginInfoCallback(this));
            request.execute();
            String statUrl = ParamUtil.buildUrl(1, 2);
            new HttpRequest(statUrl, ProtocolType.NOTPARSER);
        }
    }
}
