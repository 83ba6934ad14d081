/*
 * Sends ad requests and tracking pings over the app's network layer and turns response bodies into
 * ad models. requestAds sends an asynchronous GET once setUrl has given a non-empty url, and
 * routes the reply through AdLoadCallback to loadListener as AdData. The loader is also a
 * NetCallback itself: handleData parses a body into an AdResponse for responseListener. The tag
 * set by setTag travels back with successful results, so one listener can tell several loaders
 * apart.
 */
package jb.activity.mbook.business.adview.feed;

import android.text.TextUtils;

import com.norrobex.net.HttpMethod;
import com.norrobex.net.NetCallback;
import com.norrobex.net.NetRequest;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.NetResponse;
import com.norrobex.protocol.ProtocolType;
import com.norrobex.net.DeviceUtil;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStreamReader;

import org.json.JSONException;

public class AdLoader implements NetCallback{
    // Fires a GET request to each of the given tracking urls
    public static void prefetch(String[] urlStrings) {
        // A null array sends nothing; each url gets its own asynchronous request.
        if (urlStrings != null) {
            for (String url : urlStrings) {
                NetRequest request = new NetRequest();
                request.setMethod(HttpMethod.GET);
                request.setAsync(true);
                request.setIgnoreResponse(true);
                request.setUrl(url);
                request.setContentType("application/json;charset=utf-8");
                request.addBodyParam("data", "{}");
                request.send();
            }
        }
    }

    /**
     * Joins all lines without separators, decoding with the platform default charset. If reading
     * fails partway, the partial buffer is discarded and an empty string is returned, the same as
     * for a null stream.
     */
    public String readBody(DataInputStream dataInputStream){
        String body="";
        try {
            if(dataInputStream!=null) {
                BufferedReader reader=new BufferedReader(new InputStreamReader(dataInputStream));
                String line;
                StringBuffer buffer=new StringBuffer();
                while((line=reader.readLine())!=null){
                    buffer.append(line);
                }
                body=buffer.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    public void requestAds() {
        // Nothing is sent while url is null or empty, and the url field is used only as this gate.
        if (!TextUtils.isEmpty(url)) {
            NetRequest request = new NetRequest();
            request.setMethod(HttpMethod.GET);
            request.setAsync(true);
            request.setUrl("http://c.bxb.oupeng.com/ads.json");
            request.setContentType("application/json;charset=utf-8");
            request.setProtocolType(ProtocolType.NOTPARSER);
            request.addParam("slot", "AD_SLOT_ID");
            request.addParam("cip", DeviceUtil.getIpAddress());
            // Each request gets a fresh callback bound to this loader.
            request.setCallback(new AdLoadCallback(this));
            request.send();
        }
    }

    public void setTag(int i) {
        tag = i;
    }

    /**
     * Defaults to 0 until setTag is called.
     */
    int tag = 0;

    public AdResponseListener responseListener;

    @Override
    public void handleData(NetRequest2 request, NetResponse result) {
        try {
            String body = readBody(result.getInputStream());
            // A non-empty body that is not JSON throws here, the exception is caught, and the
            // listener is not called. An empty body still yields an AdResponse and is reported
            // with 1052688.
            AdResponse response = new AdResponse(this, body);
            if (responseListener != null) {
                responseListener.onAdResponse(1052688, response, tag);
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

    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public AdLoadListener loadListener;

    public void setLoadListener(AdLoadListener loadListener) {
        this.loadListener = loadListener;
    }


    @Override
    public void notNetConnection(NetRequest2 request) {
        if (responseListener != null) {
            // Failures here report tag 0 rather than the loader's tag.
            responseListener.onAdResponse(2105376, null, 0);
        }
    }

    @Override
    public void error(NetRequest2 request) {
        if (responseListener != null) {
            responseListener.onAdResponse(2105376, null, 0);
        }
    }
}
