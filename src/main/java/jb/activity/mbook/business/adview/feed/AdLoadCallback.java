/*
 * Receives the reply to AdLoader.requestAds and reports it to the loader's AdLoadListener along
 * with the loader's tag. On success the body is parsed into AdData and reported with 1052688. No
 * connection or an error is reported with 2105376 and null data.
 */
package jb.activity.mbook.business.adview.feed;

import java.io.DataInputStream;

import com.norrobex.net.NetCallback;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.NetResponse;

import org.json.JSONException;
import org.json.JSONObject;

class AdLoadCallback implements NetCallback {

    final AdLoader loader;

    AdLoadCallback(AdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void handleData(NetRequest2 request, NetResponse result) {
        DataInputStream dataInputStream = result.getInputStream();
        // readBody returns an empty string for a null stream or a failed read. new JSONObject("")
        // then throws, and the catch means the listener is never called.
        String body = loader.readBody(dataInputStream);
        try {
            AdData adData = new AdData(new JSONObject(body));
            if (loader.loadListener != null) {
                // The listener and tag are read when the reply arrives, not when the request was
                // sent.
                loader.loadListener.onAdLoaded(1052688, adData, loader.tag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void finish(NetRequest2 arg0) {

    }

    @Override
    public boolean isRecycle() {
        return false;
    }

    @Override
    public void notNetConnection(NetRequest2 arg0) {
        if (loader.loadListener != null) {
            loader.loadListener.onAdLoaded(2105376, null, loader.tag);
        }
    }

    @Override
    public void error(NetRequest2 request) {
        if (loader.loadListener != null) {
            loader.loadListener.onAdLoaded(2105376, null, loader.tag);
        }
    }
}
