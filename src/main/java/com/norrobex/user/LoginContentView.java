/*
 * Builds the login screen from mb_user_login_view and acts as both the click listener for its
 * entries and the request listener for the account login. A login stores the account, shows the
 * loading view and asks the activity to send the request with this view as listener. Every reply,
 * error or lost connection then becomes a LoginResultTask run on the UI thread. The visibility
 * setters let the activity show or hide the phone, QQ, WeChat and Weibo entries.
 */
package com.norrobex.user;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.chick.read.R;
import com.jb.login.QqLoginHelper;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.util.KeyboardUtil;
import com.norrobex.util.ToastUtil;
import com.norrobex.view.LoadingView;
import com.norrobex.view.TopView;
import com.tencent.tauth.IUiListener;

/**
 * 登录页：账号密码登录，去注册，以及手机、QQ、微信、微博登录的入口
 */
public class LoginContentView extends LinearLayout implements View.OnClickListener, RequestListener {
    final UserLoginActivity activity;
    TopView skinView;
    /** QQ 登录页的结果经 onActivityResult 交给它，也就是发起 QQ 登录的那个监听 */
    IUiListener tencentListener = QqLoginHelper.getInstance();
    EditText accountEdit;
    EditText passwordEdit;
    LoadingView loadingView;
    private View loginButton;
    private View registerView;
    private View phoneLogin;
    private View qqLogin;
    private View wechatLogin;
    private View weiboLogin;
    /** 正在登录的账号 */
    String account = "";

    public LoginContentView(UserLoginActivity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutInflater.from(activity).inflate(R.layout.mb_user_login_view, this);
        skinView = (TopView) findViewById(R.id.topview);
        skinView.setBackTitle(R.string.userlogin_title);
        skinView.setActivity(activity);
        accountEdit = (EditText) findViewById(R.id.login_account);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        loadingView = (LoadingView) findViewById(R.id.login_loading);
        loginButton = findViewById(R.id.login_button);
        registerView = findViewById(R.id.login_register);
        phoneLogin = findViewById(R.id.login_phone);
        qqLogin = findViewById(R.id.login_qq);
        wechatLogin = findViewById(R.id.login_wechat);
        weiboLogin = findViewById(R.id.login_weibo);
        loginButton.setOnClickListener(this);
        registerView.setOnClickListener(this);
        phoneLogin.setOnClickListener(this);
        qqLogin.setOnClickListener(this);
    }

    public void setPhoneLoginVisibility(int visibility) {
        phoneLogin.setVisibility(visibility);
    }

    public void setQqLoginVisibility(int visibility) {
        qqLogin.setVisibility(visibility);
    }

    public void setWechatLoginVisibility(int visibility) {
        wechatLogin.setVisibility(visibility);
    }

    public void setWeiboLoginVisibility(int visibility) {
        weiboLogin.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            KeyboardUtil.hide(activity);
            // Both fields are trimmed, so input made only of spaces counts as empty.
            String name = accountEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
            // The account is checked first, so with both fields empty only the account message
            // shows.
            if (name.length() == 0) {
                ToastUtil.show(activity, activity.getString(R.string.coldloginview_1), 1);
            } else if (password.length() == 0) {
                ToastUtil.show(activity, activity.getString(R.string.phoneregistercodeview_2), 1);
            } else {
                // Stored before sending, because the reply callbacks pass it to the result task.
                account = name;
                loadingView.setVisibility(View.VISIBLE);
                // The empty third argument and this view as listener go to the activity, whose
                // request reports back through the methods below.
                activity.getRegisterRequest(name, password, "", this);
            }
        } else if (v == registerView) {
            // Switches this activity to the registration content instead of starting a new screen.
            activity.setContentViewType(UserViewType.REGISTRATION);
        } else if (v == phoneLogin) {
            activity.startActivity(new Intent(activity, PhoneRegisterActivity.class));
        } else if (v == qqLogin) {
            // The helper is initialised with this activity right before each login call.
            QqLoginHelper.getInstance().init(activity);
            QqLoginHelper.getInstance().login(activity, null, null);
        }
    }

    @Override
    public boolean isRecycle() {
        return false;
    }

    @Override
    public void handleData(NetRequest2 request, ProtocolResponse response) {
        // Posted to the UI thread because Android views must be touched there; the response goes
        // along unchanged.
        activity.runOnUiThread(new LoginResultTask(activity, loadingView, account, false, response));
    }

    @Override
    public void error(NetRequest2 request) {
        // An error ends exactly as a lost connection does.
        notNetConnection(request);
    }

    @Override
    public void finish(NetRequest2 request) {
    }

    @Override
    public void notNetConnection(NetRequest2 request) {
        // Same task as for a reply, but with a null response.
        activity.runOnUiThread(new LoginResultTask(activity, loadingView, account, false, null));
    }
}
