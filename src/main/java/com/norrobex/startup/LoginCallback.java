/*
 * Handles the reply to the device login sent by Bootstrap.loginWithDevice. It writes the account
 * fields on AppConfig and tells every Bootstrap listener the outcome with state 1 or 2. It then
 * broadcasts the account number change and refreshes BookCache.
 */
package com.norrobex.startup;

import android.content.Context;
import android.content.Intent;

import com.norrobex.AppConfig;
import com.norrobex.cache.BookCache;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.command.AccountResponse;
import com.norrobex.statistics.StatisticsManager;

import java.util.ArrayList;

/**
 * 进入 app 系统时 的账户登入
 */
class LoginCallback implements RequestListener {
    private final Context context;

    LoginCallback(Context context) {
        this.context = context;
    }

    @Override
    public void error(NetRequest2 request) {
        notNetConnection(request);
    }

    @Override
    public void finish(NetRequest2 request) {

    }

    @Override
    public void handleData(NetRequest2 request, ProtocolResponse response) {
        // Captured before either branch overwrites it, so the broadcast can carry the previous
        // value as oldggnum.
        String oldGgnum = AppConfig.getGgNum();
        // A null reply counts as a failed login: the account fields are blanked, loginAttempts is
        // incremented and listeners get state 2.
        if (response == null) {
            AppConfig.setGgNum("");
            AppConfig.loginUserId = "";
            AppConfig.loginPhone = "";
            AppConfig.loginEmail = "";
            AppConfig.loginAvatar = "";
            AppConfig.loginToken = "";
            Bootstrap.loginAttempts++; // 登陆失败次数
            for(StateListener listener : (ArrayList<StateListener>) Bootstrap.listeners) {
                listener.onStateChanged(2);
            }

        } else {
            // Any non-null reply is cast to AccountResponse.
            AccountResponse response2 = (AccountResponse) response;
            AppConfig.setGgNum(response2.getGgNum());
            AppConfig.loginUserId = response2.getUserId();
            AppConfig.loginNickname = response2.getNickname();
            AppConfig.loginLevel = response2.getLevel();
            AppConfig.loginToken = response2.getToken();
            for(StateListener listener : (ArrayList<StateListener>) Bootstrap.listeners) {
                listener.onStateChanged(1);
            }

            StatisticsManager.onEvent("auto_login");
        }
        // The broadcast and the BookCache refresh run after both success and failure.
        Intent intent = new Intent();
        intent.setAction("action_ggnum_chg");
        intent.putExtra("oldggnum", oldGgnum);
        context.sendBroadcast(intent);
        BookCache.getInstance().refresh();
    }

    @Override
    public boolean isRecycle() {
        return false;
    }

    @Override
    public void notNetConnection(NetRequest2 request) {
        // A network failure only notifies state 2; it neither clears account fields nor counts an
        // attempt.
        for(StateListener listener : (ArrayList<StateListener>) Bootstrap.listeners) {
            listener.onStateChanged(2);
        }
    }
    
}
