/*
 * Performs one DirDownloadTask's network request and reports the outcome back to the task. A
 * directory page that passes the checks in handleData is stored with setResponse and followed by
 * postSuccess. An empty URL, no connection, a request error, a null response or an empty page ends
 * in postFailure instead. run executes on the thread that DirDownloadTask.start creates.
 */
package com.jb.d.a.download2;

import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.DirList;

import java.util.ArrayList;
import java.util.List;

public class DirFetcher implements RequestListener, Runnable {
    private static List defaultTags = new ArrayList(1);
    private static List extraTags = new ArrayList(1);
    private DirDownloadTask task;

    static {
        defaultTags.add("gg");
    }

    public DirFetcher(DirDownloadTask task) {
        this.task = task;
    }

    public void error(NetRequest2 r) {
        task.postFailure();
    }

    public void finish(NetRequest2 r) {
    }

    public void handleData(NetRequest2 r, ProtocolResponse response) {
        if (response == null) {
            task.postFailure();
            return;
        }
        if (response instanceof CommentResponse) {
            CommentResponse res = (CommentResponse) response;
        }
        DirList dirList = (DirList) response;
        List dirs = dirList.getDirs();
        int totalPage = dirList.getTotalPage();
        int currentPage = dirList.getCurrentPage();
        int count = dirs.size();
        // A page with zero total pages, zero current page or no entries counts as a failure, so
        // nothing is cached for it.
        if (totalPage == 0 || currentPage == 0 || count == 0) {
            task.postFailure();
            return;
        }
        task.setResponse(dirList);
        task.postSuccess();
    }

    public boolean isRecycle() {
        return false;
    }

    public void notNetConnection(NetRequest2 r) {
        task.postFailure();
    }

    public void run() {
        String url = task.buildUrl();
        if (url == null || url.length() == 0) {
            task.postFailure();
            return;
        }
        task.markDone();
        NetRequest2 req = new NetRequest2(url);
        req.setListener(this);
        // run is called directly on this thread rather than being handed to another one.
        req.run();
    }
}
