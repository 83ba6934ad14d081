/*
 * Fetches the limited-free book list: requestData shows the loading view and queues request 4485
 * with this loader as listener. A BookList response records the paging numbers and posts a
 * LimitFreeDataRunnable to the handler instead of changing the adapter directly. Other response
 * types are ignored. Errors go through notNetConnection, which posts a LimitFreeFailRunnable.
 */
package com.norrobex.limitFree;

import com.norrobex.loader.BaseDataLoader;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.BookList;

public class LimitFreeLoader extends BaseDataLoader {
    LimitFreeAdapter adapter = null;

    public LimitFreeLoader(LimitFreeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void requestData() {
        showLoading();
        NetRequest2 req = new NetRequest2(4485);
        req.setListener(this);
        RequestManager.getInstance().addRequest(req);
    }

    @Override
    public int getDataCount() {
        // The count includes title rows as well as books.
        return adapter.getCount();
    }

    @Override
    public void error(NetRequest2 netRequest) {
        notNetConnection(netRequest);

    }

    @Override
    public void finish(NetRequest2 netRequest) {
    }

    @Override
    public void handleData(NetRequest2 nr, ProtocolResponse response) {
        if (response instanceof BookList) {
            BookList bl = (BookList) response;
            totalPage = bl.getTotalPage();
            currentPage = bl.getCurrentPage();
            handler.post(new LimitFreeDataRunnable(this, bl));
        }
    }

    @Override
    public boolean isRecycle() {
        return false;
    }

    @Override
    public void notNetConnection(NetRequest2 netRequest2) {
        handler.post(new LimitFreeFailRunnable(this));
    }
}
