/*
 * Drives one tab of the book list. loadPage queues a 4032 request for the next page, and
 * handleData takes the response on the request's callback and posts an ApplyDataTask to the list
 * view. Network failures post a NetErrorTask the same way. The paging counters come from the base
 * class, and ApplyDataTask updates them on the UI thread.
 */
package com.norrobex.annunciation;

import android.widget.ListView;

import com.norrobex.util.ImageLoader;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestManager;
import com.norrobex.page.BaseListPage;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.BookList;

public class AnnunciationPage extends BaseListPage {
    private int bookId = 1;
    private int type = 0;
    BookListAdapter adapter = null;

    public AnnunciationPage(int bookId, int type, BookListAdapter adapter, ListView listView) {
        super(listView, adapter);
        this.bookId = bookId;
        this.type = type;
        this.adapter = adapter;
    }

    @Override
    public void loadPage() {
        showLoading();
        NetRequest2 request = new NetRequest2(4032);
        request.setListener(this);
        request.addParam("id", this.bookId);
        // A type of 0 marks a single-tab screen, so no ty filter is sent.
        if (this.type > 0) {
            request.addParam("ty", this.type);
        }
        request.addStringParam("pn", "" + this.nextPage);
        RequestManager.getInstance().addRequest(request);
    }

    @Override
    public void onPageShow() {
        // Drops queued image loads before this tab redraws its rows.
        ImageLoader.getInstance().clearQueue();
        if (getDataCount() > 0) {
            this.adapter.notifyDataSetChanged();
        }
        super.onPageShow();
    }

    @Override
    public int getDataCount() {
        return this.adapter.getCount();
    }

    @Override
    public boolean isRecycle() {
        return false;
    }

    @Override
    public void error(NetRequest2 request) {
        notNetConnection(request);
    }

    @Override
    public void finish(NetRequest2 request) {
    }

    @Override
    public void handleData(NetRequest2 request, ProtocolResponse data) {
        if (data instanceof BookList) {
            BookList bookList = (BookList) data;
            // ignore pages that are not newer than the one already shown
            if (bookList.getCurrentPage() > this.currentPage) {
                // Posting moves the adapter update onto the list view's UI thread, since this
                // callback need not run there.
                this.listView.post(new ApplyDataTask(this, bookList));
            }
        }
    }

    @Override
    public void notNetConnection(NetRequest2 request) {
        this.listView.post(new NetErrorTask(this));
    }
}
