/*
 * Starts the device login and the remote JSON config request, and keeps the StateListener list
 * that LoginCallback notifies with the login outcome.
 */
package com.norrobex.startup;

import android.content.Context;

import com.norrobex.AppConfig;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.ProtocolType;

import java.util.ArrayList;

public class Bootstrap {
    /**
     * Listeners are never removed here; addListener keeps each one only once.
     */
    static ArrayList listeners = new ArrayList(); // 记录登陆的listener
    /**
     * Starts at -1 and is incremented only by LoginCallback when the login reply is null.
     */
    public static int loginAttempts = -1; // 登陆失败次数
    
    public static void addListener(StateListener listener) {
        if(!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
    
    /**
     * Matches the id used by loginWithDevice, so AppLauncher keys its login flags with it.
     */
    public static int getRequestId(){
        return 4476;
    }

    public static void loginWithDevice(Context context) {
        NetRequest2 request = new NetRequest2(4476);
        request.addParam("mac", AppConfig.macAddress);
        request.addParam("imei", AppConfig.imei);
        // Alipay values are added only when AppLauncher marked the launch as an Alipay launch.
        if(AppConfig.alipayLaunch) {
            request.addParam("alipay_UserId", AppConfig.alipayUserId);
            request.addParam("alipay_authCode", AppConfig.alipayAuthCode);
            request.addParam("alipay_appId", AppConfig.alipayAppId);
            request.addParam("alipay_version", AppConfig.alipayVersion);
            request.addParam("alipay_ClientVersion", AppConfig.alipayClientVersion);
            request.addParam("alipay_source", AppConfig.alipaySource);
        }
        request.setListener(new LoginCallback(context), true);
        RequestManager.getInstance().addRequest(request);
    }

    public static void requestConfig() {
        NetRequest2 request = new NetRequest2(4563);
        request.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
        RequestListener listener = new JsonConfigCallback();
        request.setListener(listener);
        // Runs directly through execute rather than RequestManager, with the cache off;
        // JsonConfigCallback parses the reply.
        request.setUseCache(false);
        request.execute();
    }
}
