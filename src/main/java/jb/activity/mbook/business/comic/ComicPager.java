/*
 * Keeps a running page number for one list URL and sends a new GET request on each call. Each load
 * creates a fresh ComicPager, so the count starts again from page 1.
 */
package jb.activity.mbook.business.comic;

import com.norrobex.net.HttpMethod;
import com.norrobex.net.NetRequest;
import com.norrobex.net.RequestListener;

/**
 * Asks for the pages of a comic list one after another (GET url with page=N, from 1):
 * loadPage(step) asks for the page step past the last one asked for. The reply goes to the listener.
 */
class ComicPager {
    private final String url;
    private final RequestListener listener;
    private int page;

    ComicPager(String url, RequestListener listener) {
        this.url = url;
        this.listener = listener;
    }

    void loadPage(int step) {
        // The counter moves before the send and stays moved if the request fails. For example,
        // calling loadPage(1) twice asks for page 1, then page 2.
        page += step;
        NetRequest request = new NetRequest();
        request.setMethod(HttpMethod.GET);
        request.setContentType("application/json;charset=utf-8");
        request.setUrl(url);
        request.addIntParam("page", page);
        request.setListener(listener);
        request.send();
    }
}
