/*
 * Second step of phone registration. The constructor inflates the layout, wires listener objects
 * to the fields and buttons, then calls refresh(), which clears the input, starts a 60-second
 * countdown on a Timer and asks SmsCodeManager to watch incoming SMS. A received code is written
 * into the code field on the main thread. Registration requests report back through
 * RequestListener, whose data and finish callbacks are posted to the UI thread as LoginTask and
 * HideProgressRunnable. saveLoginResult stores the new account in AppConfig, broadcasts the
 * change, stops the timer and SMS watching, and finishes the activity.
 */
package com.norrobex.user;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.evrotia.sms.SmsCodeManager;
import com.evrotia.sms.SmsListener;
import com.jb.login.SmsRequests;
import com.norrobex.AppConfig;
import com.norrobex.net.HttpRequest;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.data.result.ActionResult;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.util.KeyboardUtil;
import com.norrobex.util.StringUtils;
import com.norrobex.util.ToastUtil;
import com.norrobex.view.LoadingView;
import com.norrobex.view.TopView;

import java.util.Timer;

import jb.activity.mbook.business.setting.skin.SkinManager;

/**
 * 手机注册第二步：填短信验证码（收到短信时自动填入）和密码，验证通过即以这个手机号注册并登录；可倒计时后重发验证码
 */
public class PhoneRegisterCodeView extends LinearLayout implements RequestListener, SmsListener {
    /** 验证码短信：正文含“验证码”和 4 到 6 位数字 */
    static final String SMS_REGEX = "(?s).*验证码.*\\d{4,6}.*";

    final PhoneRegisterActivity activity;
    String phone;
    /** 验证码输入框（两个名字都指它） */
    EditText accountEdit;
    EditText codeEdit;
    EditText passwordEdit;
    int savedInputType;
    ImageView passwordToggle;
    boolean passwordVisible = false;
    Button resendButton;
    Drawable idleBackground;
    Drawable countdownBackground;
    /**
     * Reset to 60 each time startCountdown runs; the timer task reads and changes it.
     */
    int countdownSeconds;
    View progressView;
    private TextView phoneText;
    /**
     * Non-null only while a countdown runs; stopCountdown cancels it and clears it again.
     */
    private Timer countdownTimer;

    public PhoneRegisterCodeView(PhoneRegisterActivity activity, String phone) {
        super(activity);
        this.activity = activity;
        this.phone = phone;
        setBackgroundColor(getResources().getColor(R.color.sys_view_bg));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
        // Inflation must come before every findViewById below, which would otherwise return null.
        LayoutInflater.from(activity).inflate(R.layout.mb_phone_register_code_layout, this);
        TopView toolbar = (TopView) findViewById(R.id.topview);
        toolbar.setBackTitle(R.string.userphone_register);
        toolbar.getLeftLayout().setOnClickListener(new BackClickListener(this));
        phoneText = (TextView) findViewById(R.id.phone_text);
        accountEdit = (EditText) findViewById(R.id.code_edit);
        codeEdit = accountEdit;
        passwordEdit = (EditText) findViewById(R.id.password_edit);
        passwordToggle = (ImageView) findViewById(R.id.password_toggle);
        resendButton = (Button) findViewById(R.id.resend_button);
        progressView = (LoadingView) findViewById(R.id.progressbarview);
        // The idle background comes from the current skin, while the countdown background is a
        // flat colour.
        idleBackground = SkinManager.getButtonBackground(activity);
        countdownBackground = new ColorDrawable(getResources().getColor(R.color.user_button_disabled));
        accountEdit.setOnFocusChangeListener(new AccountFocusListener(this));
        passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this));
        passwordToggle.setOnClickListener(new PasswordToggleListener(this));
        resendButton.setOnClickListener(new ResendCodeClickListener(this));
        findViewById(R.id.register_button).setOnClickListener(new RegisterClickListener(this));
        // Starting a round here means the countdown and SMS watching begin as soon as the view is
        // created.
        refresh();
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /** 新的一轮：清空输入，开始倒计时，等验证码短信 */
    public void refresh() {
        phoneText.setText(activity.getString(R.string.userphone_code_sent, phone));
        accountEdit.setText("");
        passwordEdit.setText("");
        progressView.setVisibility(View.GONE);
        startCountdown();
        onCodeRequested();
        resendButton.setBackgroundDrawable(countdownBackground);
    }

    /** 验证码已请求：读收件箱里新来的验证码短信 */
    void onCodeRequested() {
        SmsCodeManager manager = SmsCodeManager.getInstance();
        // Stopping first keeps a repeated refresh or resend from leaving two SMS watchers
        // registered.
        manager.stop(activity);
        // A message body must match SMS_REGEX, which needs "验证码" followed somewhere by 4 to 6
        // digits; for example, "您的验证码是 123456" matches.
        manager.start(activity, "", SMS_REGEX, this);
    }

    void startCountdown() {
        // Cancelling first keeps a resend from leaving two timers changing the same counter.
        stopCountdown();
        countdownSeconds = 60;
        countdownTimer = new Timer();
        // The first run is immediate (delay 0), then it repeats every 1000 ms on the Timer's own
        // background thread, not the main thread.
        countdownTimer.scheduleAtFixedRate(new CountdownTimerTask(this), 0, 1000);
    }

    void stopCountdown() {
        if (countdownTimer != null) {
            // Timer.cancel drops every pending run, and a cancelled Timer cannot be reused, so
            // startCountdown always makes a new one.
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    void hideKeyboard() {
        KeyboardUtil.hide(activity);
    }

    /** 没有空白等看不见的字符 */
    boolean isValidFormat(String text) {
        // Only printable ASCII from '!' to '~' is allowed, so "ab c" fails on its space; the empty
        // string passes because of the star.
        return text.matches("[\\x21-\\x7e]*");
    }

    /** 6 到 16 位字母或数字 */
    boolean isPasswordValid(String text) {
        // For example, "abc12" fails with only five characters, "abc123" passes, and "abc_123"
        // fails on the underscore.
        return text.matches("[A-Za-z0-9]{6,16}");
    }

    /** 不是同一个字符重复到底 */
    boolean isStrengthValid(String text) {
        // "aaaaaa" matches the one-character repeat and returns false; "" cannot match "(.)", so
        // it returns true.
        return !text.matches("(.)\\1*");
    }

    /** 以手机号为账号验证验证码并设密码 */
    HttpRequest buildVerifyRequest(String phone, String password, String code) {
        return SmsRequests.verifySmsCode(phone, phone, password, code);
    }

    /** 注册成功：记下账户，通知账户已变，关闭注册页 */
    void saveLoginResult(ActionResult result) {
        // Read before the overwrite so the broadcast can carry the previous number to its
        // receivers.
        String oldGgNum = AppConfig.getGgNum();
        AppConfig.setGgNum(result.getUserInfo().getGgNum());
        AppConfig.phone = result.getUserInfo().getPhone();
        AppConfig.nickName = result.getUserInfo().getNickname();
        AppConfig.token = result.getToken();
        AppConfig.sessionKey = result.getSessionKey();
        AppConfig.newAccountFlag = "1";
        Intent intent = new Intent();
        intent.setAction("action_ggnum_chg");
        intent.putExtra("oldggnum", oldGgNum);
        activity.sendBroadcast(intent);
        // The timer and SMS watching are stopped here so neither outlives the finished activity.
        stopCountdown();
        SmsCodeManager.getInstance().stop(activity);
        ToastUtil.show(activity, R.string.userphone_register_ok, 0);
        // -1 is Activity.RESULT_OK, telling the caller that registration succeeded.
        activity.setResult(-1);
        activity.finish();
    }

    @Override
    public boolean isRecycle() {
        // Returning false keeps this listener eligible for callbacks.
        return false;
    }

    @Override
    public void handleData(NetRequest2 request, ProtocolResponse result) {
        // Work on the response is posted to the UI thread inside a LoginTask.
        activity.runOnUiThread(new LoginTask(this, result));
    }

    @Override
    public void error(NetRequest2 request) {
    }

    @Override
    public void finish(NetRequest2 request) {
        activity.runOnUiThread(new HideProgressRunnable(this));
    }

    @Override
    public void notNetConnection(NetRequest2 request) {
    }

    @Override
    public boolean shouldObserve() {
        return true;
    }

    @Override
    public void onSmsReceived(String sender, String body) {
        // A null or empty code keeps watching, so a matching message without a usable code does
        // not end it.
        String code = StringUtils.extractCode(body, "");
        if (code != null && code.length() > 0) {
            activity.runOnUiThread(new SetTextRunnable(this, code));
            // Watching stops after the first usable code so later messages cannot overwrite the
            // field.
            SmsCodeManager.getInstance().stop(activity);
        }
    }

    @Override
    public void onFailure(int errorCode, String httpErrCode, String errorMsg) {
    }
}
