/*
 * Binds a phone number to the current user in two steps: the send button validates the number and
 * requests an SMS code, and the OK button submits the typed code with the number stored at send
 * time. Network callbacks arrive off the UI thread, so handleData and the error paths post small
 * Runnable tasks through activity.runOnUiThread, and those tasks work on this dialog's
 * package-private fields. A successful send reply starts SMS capture through SmsCodeManager and a
 * 60-second countdown, and onSmsReceived fills the code box.
 */
package com.norrobex.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.net.HttpRequest;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.ProtocolType;
import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.data.result.BindResponse;
import com.norrobex.util.ActivityUtil;
import com.norrobex.util.KeyboardUtil;
import com.norrobex.util.StringUtils;
import com.norrobex.util.ToastUtil;
import com.evrotia.sms.SmsCodeManager;
import com.evrotia.sms.SmsListener;

import java.util.Timer;

import jb.activity.mbook.ui.LoadingOverlay;

public class BindPhoneDialog extends Dialog implements View.OnClickListener, RequestListener, SmsListener {
    /**
     * Cast from the constructor's context, so the dialog must be created with an Activity; the
     * tasks use it for runOnUiThread, strings and toasts.
     */
    Activity activity;
    private String adId;
    private SmsCodeManager adLoader;
    private Button cancelButton;
    Button sendButton;
    private CountdownTask countdownTask;
    /**
     * Non-null only while a countdown runs; startCountdown checks it so that it never starts a
     * second timer.
     */
    private Timer countdownTimer;
    private ImageView closeButton;
    private EditText phoneInput;
    private Button okButton;
    EditText codeInput;
    /**
     * Set from config in loadAd and passed to StringUtils.extractCode to pick the code out of
     * incoming messages.
     */
    private String signKey;
    /**
     * Holds the number that last passed validation on a send click. OK binds this value, so
     * editing the phone box after sending does not change it.
     */
    private String phone;
    /**
     * rootLayout is set in initViews. The mask fields are filled by BindMaskLayoutTask after the
     * first layout pass, and maskView stays null until then.
     */
    ViewGroup rootLayout;
    View maskView;
    int maskWidth;
    int maskHeight;
    TextView cornTipView;
    /**
     * Seconds left, reset to 60 by startCountdown; CountdownTickTask shows and decrements it, and
     * CountdownTask finishes once it drops below zero.
     */
    int countdown;
    /**
     * Set true by BindResultTask just before it dismisses the dialog, so isBound reads true after
     * a successful bind.
     */
    Boolean bound;

    public String getPhone() {
        return this.phone;
    }

    public BindPhoneDialog(Context context) {
        super(context, R.style.dialog_tran);
        this.okButton = null;
        this.cancelButton = null;
        this.countdown = 60;
        this.countdownTimer = null;
        this.countdownTask = null;
        this.phone = "";
        this.bound = Boolean.valueOf(false);
        this.adId = "";
        this.signKey = "";
        this.activity = (Activity) context;
        initViews();
    }

    /**
     * Joins the configured base with '?' when it has no query yet and '&' otherwise, so a base
     * ending in ?a=1 gets &FT_USER_MOBILE=... appended. The phone is appended as given, followed
     * by fixed parameters.
     */
    private HttpRequest buildSendRequest(String phone) {
        String baseurl = AppConfig.config.getSmsSendUrl();
        StringBuffer urlBuffer = new StringBuffer(baseurl);
        if (-1 == baseurl.indexOf('?')) {
            urlBuffer.append('?');
        } else {
            urlBuffer.append('&');
        }
        urlBuffer.append("FT_USER_MOBILE=" + phone).append("&FT_USER_SMSFID=3")
                .append("&FT_USER_FRID=1201");
        return new HttpRequest(urlBuffer.toString(), ProtocolType.SMS_DOWN_PARSER);
    }

    /**
     * Uses the same joining rule, but the fixed base contains no '?', so '?' is always appended
     * before the user id, the stored phone and the code.
     */
    private HttpRequest buildBindRequest(String evalCode) {
        StringBuffer url = new StringBuffer("https://passport.service.example/smsApi/sms_bind");
        if (-1 == "https://passport.service.example/smsApi/sms_bind".indexOf('?')) {
            url.append('?');
        } else {
            url.append('&');
        }
        url.append("FT_USER_ID=" + AppConfig.getUserId()).append("&FT_USER_MOBILE=" + this.phone)
                .append("&FT_USER_CHECKCODE=" + evalCode);
        return new HttpRequest(url.toString(), ProtocolType.SMS_DOWN_PARSER);
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.mb_bind_phone_dialog, null);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.bglayout);
        // 横屏显示
        if (getContext().getResources().getConfiguration().orientation == 2) {
            // Landscape narrows the panel to ActivityUtil.dialogWidth and centres it, 17 being
            // Gravity.CENTER.
            int width = (int) ActivityUtil.dialogWidth;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = 17;
            ll.setLayoutParams(params);
        }
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        // Feature 1 is no title; Android requires window features to be requested before
        // setContentView.
        requestWindowFeature(1);
        setContentView(view);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = -1;
        lp.height = -2;
        this.okButton = (Button) findViewById(R.id.button_ok);
        this.okButton.setOnClickListener(this);
        this.cancelButton = (Button) findViewById(R.id.button_cancel);
        this.cancelButton.setOnClickListener(this);
        this.sendButton = (Button) findViewById(R.id.button_send);
        this.sendButton.setOnClickListener(this);
        this.phoneInput = (EditText) findViewById(R.id.input_phone);
        this.codeInput = (EditText) findViewById(R.id.input_code);
        this.closeButton = (ImageView) findViewById(R.id.close);
        this.closeButton.setOnClickListener(this);
        this.cornTipView = (TextView) findViewById(R.id.giveCornTip);
        // Type 100 marks this config request, which BindNetErrorTask checks. handleData routes a
        // CommentResponse to TipJsonTask.
        NetRequest2 request = new NetRequest2(100);
        request.addParam("tname", "SysConfigInfo");
        request.addParam("sysConfigInfoKey", "msgWhenBindMobileSuccess");
        request.setParserType(ProtocolType.PROTOCOL_JSON_PARSRE);
        request.setListener(this);
        request.start();
        this.rootLayout = (ViewGroup) findViewById(R.id.root_layout);
        this.rootLayout.post(new BindMaskLayoutTask(this));
    }

    /**
     * Ticks every second after a one-second delay. If each posted tick runs before the next timer
     * run, the ticks show 60 down to 0, and the 62nd run sees -1 and finishes.
     */
    final void startCountdown() {
        if (this.countdownTimer == null) {
            this.countdown = 60;
            this.countdownTimer = new Timer();
            this.countdownTask = new CountdownTask(this);
            this.countdownTimer.scheduleAtFixedRate(this.countdownTask, 1000, 1000);
        }
    }

    final void stopCountdown() {
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
            this.countdownTimer = null;
        }
    }

    /**
     * Prepares SMS code capture. It picks an id by AppConfig.channelType (1 primary, 2 secondary,
     * otherwise the default), stops any earlier capture, and registers this dialog as SmsListener.
     */
    final void loadAd() {
        this.signKey = AppConfig.config.getSmsSignKey();
        this.adId = AppConfig.config.getDefaultAdId();
        if (AppConfig.channelType == 1) {
            this.adId = AppConfig.config.getPrimaryAdId();
        } else if (AppConfig.channelType == 2) {
            this.adId = AppConfig.config.getSecondaryAdId();
        }
        if (this.adLoader != null) {
            this.adLoader.stop(this.activity);
        }
        this.adLoader = SmsCodeManager.getInstance();
        this.adLoader.start(this.activity, "", this.adId, this);
    }

    private void releaseAd() {
        if (this.adLoader != null) {
            this.adLoader.stop(this.activity);
        }
    }

    @Override
    public void onFailure(int code, String key, String value) {
    }

    public void error(NetRequest2 request) {
        notNetConnection(request);
    }

    @Override
    public boolean shouldObserve() {
        return true;
    }

    public void finish(NetRequest2 request) {
    }

    public Boolean isBound() {
        return Boolean.valueOf(this.bound);
    }

    /**
     * Serves the send and config requests only, since the bind request has its own
     * BindRequestListener. Null or other response types are ignored.
     */
    public void handleData(NetRequest2 request, ProtocolResponse response) {
        if (response != null) {
            if (response instanceof BindResponse) {
                this.activity.runOnUiThread(new BindResponseTask(this, (BindResponse) response));
            } else if (response instanceof CommentResponse) {
                this.activity.runOnUiThread(new TipJsonTask(this, (CommentResponse) response));
            }
        }
    }

    public boolean isRecycle() {
        return false;
    }

    public void notNetConnection(NetRequest2 request) {
        this.activity.runOnUiThread(new BindNetErrorTask(this, request));
    }

    public void onClick(View v) {
        if (v == this.sendButton) {
            // The trimmed input is validated before the button is disabled, so an invalid number
            // leaves it clickable.
            String phone = this.phoneInput.getText().toString().trim();
            if (StringUtils.isPhoneNumber(phone)) {
                // Stays disabled until a failed send reply or a lost connection re-enables it, or
                // until the countdown that follows a successful send ends.
                this.sendButton.setClickable(false);
                this.phone = phone;
                HttpRequest request = buildSendRequest(phone);
                request.setListener(this);
                request.start();
            } else {
                ToastUtil.show(this.activity, this.activity.getString(R.string.bindphonedialog_1));
            }

        } else if (v == this.okButton) {
            String evalCode = this.codeInput.getText().toString().trim();
            // Checks the stored phone, not the box. OK pressed before any valid send click shows
            // bindphonedialog_1, because phone is still empty.
            if (!StringUtils.isPhoneNumber(this.phone)) {
                ToastUtil.show(this.activity, this.activity.getString(R.string.bindphonedialog_1));
            } else if (!StringUtils.isVerifyCode(evalCode)) {
                ToastUtil.show(this.activity, this.activity.getString(R.string.bindphonedialog_2));
            } else {
                HttpRequest eRequest = buildBindRequest(evalCode);
                eRequest.setListener(new BindRequestListener(this));
                eRequest.start();
            }
        } else if (v == this.cancelButton || v == this.closeButton) {
            dismiss();
        }
    }

    @Override
    public void onSmsReceived(String senderAddress, String message) {
        // Pull the verification code out of the received message
        String result = StringUtils.extractCode(message, this.signKey);
        // Null or empty means no code was found with this key, and capture keeps running.
        // Otherwise the code is filled on the UI thread and capture stops.
        if (result != null && result.length() > 0) {
            this.activity.runOnUiThread(new FillCodeTask(this, result));
            releaseAd();
        }
    }

    public void dismiss() {
        KeyboardUtil.hideKeyboard(getContext(), getCurrentFocus());
        releaseAd();
        super.dismiss();
    }

    public void show() {
        super.show();
        // maskView is null until BindMaskLayoutTask runs, so the first show may skip this. Later
        // shows re-read LoadingOverlay.isEnabled.
        if (this.maskView != null) {
            if (LoadingOverlay.isEnabled(getContext())) {
                this.maskView.setVisibility(View.VISIBLE);
            } else {
                this.maskView.setVisibility(View.GONE);
            }
        }
    }
}
