/*
 * Hosts the login screen and swaps it with a registration screen inside one content layout. It
 * tracks which screen is shown, so the back key can return from registration to login. It also
 * builds the register and post-login info requests, and loginSuccess copies a login result into
 * AppConfig, clears the book cache and broadcasts the account change. Skin and night mode changes
 * are applied to the login view and to a dark mask view.
 */
package com.norrobex.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.BaseActivity;
import com.norrobex.cache.BookCache;
import com.norrobex.net.HttpRequest;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.ProtocolType;
import com.norrobex.protocol.data.result.ActionResult;
import com.norrobex.protocol.data.result.UserAdvanceInfo;
import com.norrobex.statistics.StatisticsManager;
import com.tencent.tauth.c_2;
import jb.activity.mbook.business.setting.skin.SkinManager;
import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UserLoginActivity extends BaseActivity {
	private UserLoginActivity activity = this;
    private LoginContentView loginView = null;
    private RegisterContentView registerView;
    private ViewGroup contentLayout;
    private UserViewType currentViewType;
    private View maskView;

    @Override
    protected void applySkinChanged() {
        // Reads loginView, which onCreate creates before calling this method.
        super.applySkinChanged();
        this.loginView.skinView.applySkin(SkinManager.getSkin(this.activity), SkinManager.getNightSkin(this.activity));
    }

    @Override
    protected void applyNightMode() {
        super.applyNightMode();
        LoadingOverlay.show(this, this.maskView, true);
    }

    @Override
    public int getFunid() {
        return -1015;
    }

    public void getRegisterRequest(String ggName, String passWord, String contact, RequestListener listener) {
        String url = AppConfig.registerUrl.getUrl();
        StringBuffer buffer = new StringBuffer(url);
        // 63 is the code of '?'. A base address that already has a query gets '&', and one without
        // gets '?', so a base ending in /reg becomes /reg?FT_USER_ACCOUNT=...
        if (-1 == url.indexOf(63)) {
            buffer.append('?');
        } else {
            buffer.append('&');
        }
        buffer.append("FT_USER_ACCOUNT=");
        // All three values are URL-encoded as UTF-8. If encoding fails, the trace is printed, and
        // the fixed FT_USER_FRID parameter is still appended before the request is sent.
        try {
            buffer.append(URLEncoder.encode(ggName, "utf-8"));
            buffer.append("&FT_USER_PASS=").append(URLEncoder.encode(passWord, "utf-8")).append("&FT_USER_CODE=").append(URLEncoder.encode(contact, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        buffer.append("&FT_USER_FRID=1201");
        // The request is executed here, and its reply goes to the given listener; the method
        // returns nothing.
        HttpRequest request = new HttpRequest(buffer.toString(), ProtocolType.REG_PARSER);
        request.setListener(listener);
        request.execute();
    }

    /**
     * Builds the info request but does not execute it, so the caller must call execute.
     */
    public NetRequest2 postGGinfoRequest(ActionResult actionResult, String number, int loginClass, RequestListener listener) {
        UserAdvanceInfo norroBexUserAdvanceInfo = actionResult.getUserInfo();
        NetRequest2 request = new NetRequest2(4479);
        request.addParam("imei", AppConfig.imei);
        request.addParam("imsi", AppConfig.imsi);
        request.addParam("mac", AppConfig.mac);
        request.addParam("gg", norroBexUserAdvanceInfo.getGgNum());
        // loginClass picks the key for number: 1 and 4 send it as nickname, 2 as phone and 3 as
        // qqname; other values add nothing.
        if (loginClass == 1) {
            request.addParam("nickname", number);
        } else if (loginClass == 2) {
            request.addParam("phone", number);
        } else if (loginClass == 3) {
            request.addParam("qqname", number);
        } else if (loginClass == 4) {
            request.addParam("nickname", number);
        }
        // The phone from the user info is always added afterwards, as an empty value if it is
        // absent, so with loginClass 2 the phone key is added twice.
        if (norroBexUserAdvanceInfo.getPhone() != null) {
            request.addParam("phone", norroBexUserAdvanceInfo.getPhone());
        } else {
            request.addParam("phone", "");
        }
        request.addIntParam("loginclass", loginClass);
        request.setProtocolType(ProtocolType.ACTION_RESULT);
        request.setListener(listener);
        return request;
    }

    public void loginSuccess(ActionResult actionResult, boolean isLatestAccount) {
        // The old gg number is read before it is overwritten, so the broadcast below can carry it
        // as oldggnum.
        String accountBeforeChange = AppConfig.getGgNum();
        AppConfig.setGgNum(actionResult.getUserInfo().getGgNum());
        
        AppConfig.phone = actionResult.getUserInfo().getPhone();
        AppConfig.nickName = actionResult.getUserInfo().getNickname();
        AppConfig.token = actionResult.getToken();
        AppConfig.sessionKey = actionResult.getSessionKey();
        AppConfig.newAccountFlag = isLatestAccount ? "1" : "0";
        BookCache.getInstance().clear();
        StatisticsManager.record("login_success");
        Intent intent = new Intent();
        intent.setAction("action_ggnum_chg");
        intent.putExtra("oldggnum", accountBeforeChange);
        sendBroadcast(intent);
        // -1 is Activity.RESULT_OK; the activity is not finished here.
        setResult(-1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        c_2.a(requestCode, resultCode, data, this.loginView.tencentListener);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_book_userlogin);
        loginView = new LoginContentView(this);
        contentLayout = (ViewGroup) findViewById(R.id.userlogin_llyt_content);
        // With the region "abroad", all four sign-in options are shown. Otherwise only the phone
        // option is hidden, and the others keep their layout defaults.
        if (AppConfig.getRegion().equals("abroad")) {
            loginView.setPhoneLoginVisibility(View.VISIBLE);
            loginView.setQqLoginVisibility(View.VISIBLE);
            loginView.setWechatLoginVisibility(View.VISIBLE);
            loginView.setWeiboLoginVisibility(View.VISIBLE);
        } else {
            loginView.setPhoneLoginVisibility(View.GONE);
        }
        // The login view is placed before skins are applied, so applySkinChanged runs only after
        // loginView exists.
        setContentViewType(UserViewType.USERLOGIN);
        ActivitySkinApplier.apply(this.activity, this.loginView.skinView);
        applySkinChanged();
        // The mask view is created last and handed to LoadingOverlay with false here, while
        // applyNightMode passes true.
        this.maskView = new View(this);
        this.maskView.setBackgroundColor(this.getResources().getColor(R.color._B5000000));
        LoadingOverlay.show(this, this.maskView, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key while registration is shown is handled here: it returns to the login
        // view, sets RESULT_CANCELED and consumes the event.
        if (keyCode != KeyEvent.KEYCODE_BACK || currentViewType != UserViewType.REGISTRATION) {
            return super.onKeyDown(keyCode, event);
        }
        setContentViewType(UserViewType.USERLOGIN);
        setResult(Activity.RESULT_CANCELED);
        return true;
    }

    public void setContentViewType(UserViewType type) {
        // The login view is reused. The registration view is created on first use and reset each
        // time it is shown. Types other than these two change nothing.
        if (type == UserViewType.USERLOGIN) {
            contentLayout.removeAllViews();
            contentLayout.addView(loginView, 0);
            currentViewType = UserViewType.USERLOGIN;
        } else if (type == UserViewType.REGISTRATION) {
            if (registerView == null) {
                registerView = new RegisterContentView(this);
            }
            registerView.reset();
            contentLayout.removeAllViews();
            contentLayout.addView(registerView, 0);
            currentViewType = UserViewType.REGISTRATION;
        }
    }
}
