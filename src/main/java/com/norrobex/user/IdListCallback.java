/*
 * Turns a comma-separated id list from the response into integers and stores them in
 * AppConfig.friendIds. The error, finish and no-network callbacks do nothing.
 */
package com.norrobex.user;

import com.norrobex.AppConfig;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.data.info.IdListResult;

import java.util.ArrayList;

class IdListCallback implements RequestListener {
    final PhoneRegisterCodeView view;

    IdListCallback(PhoneRegisterCodeView view) {
        this.view = view;
    }

    @Override
    public boolean isRecycle() {
        return false;
    }

    @Override
    public void handleData(NetRequest2 request, ProtocolResponse response) {
        int count;
        String idList = ((IdListResult) response).getIds();
        // A null or empty list returns early and leaves any earlier friendIds untouched.
        if (idList == null || idList.length() == 0) {
            return;
        }
        String[] ids = idList.split(",");
        int length = ids.length;
        // Splitting drops trailing empty strings, so an input of just "," gives zero entries and
        // also returns early.
        if (length <= 0) {
            return;
        }
        // A fresh list replaces the old one; for "12,7" the result is [12, 7].
        AppConfig.friendIds = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            String id = ids[i];
            count = Integer.parseInt(id);
            AppConfig.friendIds.add(Integer.valueOf(count));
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
