/*
 * Handles the reply to the post-login info request sent by LoginTask. A code of 1 stores the bind
 * info in AppConfig and saves it through the BookCache singleton.
 */
package com.norrobex.user;

import com.norrobex.AppConfig;
import com.norrobex.cache.BookCache;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.data.info.BindInfoResult;

class LoginInfoCallback implements RequestListener {
    final LoginTask loginTask;

    LoginInfoCallback(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public boolean isRecycle() {
        return false;
    }

    @Override
    public void handleData(NetRequest2 request, ProtocolResponse response) {
        // A null response, or any code other than 1, leaves the current bind info as it is; the
        // remaining callbacks are empty.
        if (response == null) {
            return;
        }
        BindInfoResult bindInfoResponse = (BindInfoResult) response;
        // The value saved to the cache is read back from AppConfig, so both come from the same
        // response.
        if (1 == bindInfoResponse.getCode()) {
            AppConfig.bindInfo = bindInfoResponse.getBindInfo();
            BookCache cache = BookCache.getInstance();
            cache.saveBindInfo(AppConfig.bindInfo);
        }
    }

    @Override
    public void error(NetRequest2 request) {
    }

    @Override
    public void finish(NetRequest2 request) {
    }

    @Override
    public void notNetConnection(NetRequest2 request) {
    }
}
