/*
 * Runs on the main thread after a login or register request. It hides the loading view, then does
 * one of three things: shows a network error, shows the server's failure text, or records the
 * login, starts the bind-info request and closes the login page. All fields are set once in the
 * constructor.
 */
package com.norrobex.user;

import android.view.View;

import com.chick.read.R;
import com.norrobex.protocol.data.result.ActionResult;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.util.ToastUtil;

/**
 * 登录或注册的结果（在主线程）：成功时保存账户、上报账户信息并关闭登录页；失败时提示服务器的话；null 为网络不通
 */
class LoginResultTask implements Runnable {
    private final UserLoginActivity activity;
    private final View loadingView;
    private final String account;
    private final boolean newAccount;
    private final ProtocolResponse response;

    LoginResultTask(UserLoginActivity activity, View loadingView, String account, boolean newAccount,
            ProtocolResponse response) {
        this.activity = activity;
        this.loadingView = loadingView;
        this.account = account;
        this.newAccount = newAccount;
        this.response = response;
    }

    @Override
    public void run() {
        loadingView.setVisibility(View.GONE);
        // A null response also lands here, which is how RegisterContentView reports both a missing
        // connection and a request error.
        if (!(response instanceof ActionResult)) {
            ToastUtil.show(activity, R.string.net_error_tip, 1);
            return;
        }
        ActionResult result = (ActionResult) response;
        String status = result.getStatus();
        // Success needs "200" anywhere in the status and a non-null user; for example, status "200
        // OK" with no user fails and shows the message "OK".
        if (status == null || status.indexOf("200") == -1 || result.getUserInfo() == null) {
            // "401 账号或密码错误": the text after the code
            String message = status != null && status.length() > 4 ? status.substring(4) : activity.getString(R.string.userlogin_failed);
            ToastUtil.show(activity, message, 1);
            return;
        }
        // The account is stored before the follow-up request is built from the same result.
        activity.loginSuccess(result, newAccount);
        // only its bind-info handling is used
        activity.postGGinfoRequest(result, account, 1, new LoginInfoCallback(null)).execute();
        ToastUtil.show(activity, R.string.userlogin_success, 0);
        activity.finish();
    }
}
