/*
 * A single shared listener fetches the logged-in user through UserManager and passes the result to
 * AccountManager. A loading flag, set on each request and cleared in finish, stops duplicate
 * requests unless the call is forced. A JSON reply with a non-empty "userid" becomes a UserInfo;
 * any other JSON reply sets the user to null.
 */
package com.norrobex.user;

import com.norrobex.account.AccountManager;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.data.UserInfo;
import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取登录用户的资料，交给账户（AccountManager 再告诉它的监听者）；回复里没有用户时为没人登录
 */
public class UserInfoManager implements RequestListener {
    private static UserInfoManager instance;
    /**
     * True between requestUserInfo and the request's finish callback.
     */
    private boolean loading = false;

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    /**
     * @param force 已有请求在路上时也再请求
     * @param mode  账户类型（QQ 登录为 1），服务器不用
     */
    public void requestUserInfo(boolean force, int mode) {
        if (loading && !force) {
            return;
        }
        loading = true;
        UserManager.requestUserInfo(this);
    }

    @Override
    public boolean isRecycle() {
        return false;
    }

    @Override
    public void handleData(NetRequest2 request, ProtocolResponse response) {
        // Other response types, including null, are ignored and leave the account unchanged.
        if (!(response instanceof CommentResponse)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(((CommentResponse) response).getContent());
            UserInfo user = json.optString("userid").length() > 0 ? new UserInfo(json) : null;
            AccountManager.getInstance().setUserInfo(user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void error(NetRequest2 request) {
    }

    @Override
    public void finish(NetRequest2 request) {
        // The flag is cleared only here, so unforced requests stay blocked until finish arrives.
        loading = false;
    }

    @Override
    public void notNetConnection(NetRequest2 request) {
    }
}
