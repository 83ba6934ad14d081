/*
 * Sends the user-info request: it builds a NetRequest2 for function FUNID_USER_INFO, marks it for
 * JSON parsing, attaches the caller's listener and hands it to RequestManager.
 */
package com.norrobex.user;

import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.ProtocolType;

/**
 * 用户信息请求（4478）：回复是登录用户的资料（protocol.data.UserInfo 的字段），原样交给监听者
 */
public class UserManager {

    public static final int FUNID_USER_INFO = 4478;

    public static void requestUserInfo(RequestListener listener) {
        NetRequest2 request = new NetRequest2(FUNID_USER_INFO);
        request.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
        request.setListener(listener);
        RequestManager.getInstance().send(request);
    }
}
