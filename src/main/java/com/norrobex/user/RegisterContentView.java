/*
 * Register form hosted by the login activity. onClick checks the fields in order and, when all
 * pass, shows the loading view and asks the activity to send a register request with this view as
 * listener. Both the data and failure callbacks post a LoginResultTask on the UI thread with
 * newAccount true, and a null response there means a network error. The toolbar's back area
 * switches the activity to the login view, and the phone link opens PhoneRegisterActivity.
 */
package com.norrobex.user;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.chick.read.R;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.util.KeyboardUtil;
import com.norrobex.util.ToastUtil;
import com.norrobex.view.LoadingView;
import com.norrobex.view.TopView;

/**
 * 注册页：账号、密码（两遍）和联系方式注册新账号，或去手机注册；注册成功即登录
 */
public class RegisterContentView extends LinearLayout implements View.OnClickListener, RequestListener {
    final UserLoginActivity activity;
    private EditText accountEdit;
    private EditText passwordEdit;
    private EditText confirmEdit;
    private EditText contactEdit;
    private LoadingView loadingView;
    private View registerButton;
    private View phoneRegister;
    private View loginView;
    /** 正在注册的账号 */
    private String account = "";

    public RegisterContentView(UserLoginActivity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutInflater.from(activity).inflate(R.layout.mb_user_register_view, this);
        TopView topView = (TopView) findViewById(R.id.topview);
        topView.setBackTitle(R.string.userregister_title);
        topView.getLeftLayout().setOnClickListener(this);
        accountEdit = (EditText) findViewById(R.id.register_account);
        passwordEdit = (EditText) findViewById(R.id.register_password);
        confirmEdit = (EditText) findViewById(R.id.register_confirm);
        contactEdit = (EditText) findViewById(R.id.register_contact);
        loadingView = (LoadingView) findViewById(R.id.register_loading);
        registerButton = findViewById(R.id.register_button);
        phoneRegister = findViewById(R.id.register_phone);
        // This is the toolbar's back area, the same view given this listener above, so onClick can
        // tell it apart.
        loginView = topView.getLeftLayout();
        registerButton.setOnClickListener(this);
        phoneRegister.setOnClickListener(this);
    }

    /** 清空输入 */
    public void reset() {
        accountEdit.setText("");
        passwordEdit.setText("");
        confirmEdit.setText("");
        contactEdit.setText("");
        // Also hides any loading view left over from a previous attempt.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == registerButton) {
            KeyboardUtil.hide(activity);
            String name = accountEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
            String contact = contactEdit.getText().toString().trim();
            // Checks stop at the first failure, in this order: name, password format,
            // confirmation, contact. For example, name "bob" with password "abc12" shows only the
            // password error.
            if (name.length() == 0) {
                ToastUtil.show(activity, activity.getString(R.string.coldloginview_1), 1);
            } else if (!password.matches("[A-Za-z0-9]{6,16}")) {
                ToastUtil.show(activity, activity.getString(R.string.error_password), 1);
            } else if (!password.equals(confirmEdit.getText().toString().trim())) {
                ToastUtil.show(activity, activity.getString(R.string.userregister_confirm_error), 1);
            } else if (contact.length() == 0) {
                ToastUtil.show(activity, activity.getString(R.string.userregister_contact_hint), 1);
            } else {
                account = name;
                loadingView.setVisibility(View.VISIBLE);
                // The request's outcome arrives through this view's RequestListener methods below.
                activity.getRegisterRequest(name, password, contact, this);
            }
        } else if (v == phoneRegister) {
            activity.startActivity(new Intent(activity, PhoneRegisterActivity.class));
        } else if (v == loginView) {
            // Back returns to the login view inside the same activity instead of closing it.
            activity.setContentViewType(UserViewType.USERLOGIN);
        }
    }

    @Override
    public boolean isRecycle() {
        return false;
    }

    @Override
    public void handleData(NetRequest2 request, ProtocolResponse response) {
        activity.runOnUiThread(new LoginResultTask(activity, loadingView, account, true, response));
    }

    @Override
    public void error(NetRequest2 request) {
        // Any request error is shown the same way as a missing connection.
        notNetConnection(request);
    }

    /**
     * Nothing happens on finish, because LoginResultTask hides the loading view itself.
     */
    @Override
    public void finish(NetRequest2 request) {
    }

    @Override
    public void notNetConnection(NetRequest2 request) {
        // A null response makes LoginResultTask show the network error tip.
        activity.runOnUiThread(new LoginResultTask(activity, loadingView, account, true, null));
    }
}
