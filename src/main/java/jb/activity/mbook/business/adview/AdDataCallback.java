/*
 * Receives the reply to AdviewManager.requestConfig and turns the raw JSON text into an
 * AdvertiserConfig. It hands that object to the caller's AdResultListener, together with the ad
 * position the request was made for. Errors and missing connectivity are only logged.
 */
package jb.activity.mbook.business.adview;

import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.util.Logger;

class AdDataCallback implements RequestListener {

    private final AdResultListener listener;
    /**
     * Echoed back to the listener so that one listener can serve several ad positions.
     */
    private final String advPos;

    AdDataCallback(AdResultListener adListener, String position) {
        this.listener = adListener;
        this.advPos = position;
    }

    @Override
    public void error(NetRequest2 netRequest) {
        Logger.log("Adview", "error : " + netRequest.getErrorMessage());
    }

    @Override
    public void finish(NetRequest2 netRequest) {

    }

    @Override
    public void handleData(NetRequest2 netRequest, ProtocolResponse data) {
        if (data != null && data instanceof CommentResponse) {
            CommentResponse response = (CommentResponse) data;
            Logger.log("handleData", "data : " + response.getData());
            // 根据字符串，制作广告配置对象
            AdvertiserConfig adData = new AdvertiserConfig(response.getData());
            if (adData != null) {
                if (listener != null) {
                    listener.onAdResult(true, adData, advPos);
                } else if (listener != null) {
                    listener.onAdResult(false, null, advPos);
                }
            }
        }
    }

    @Override
    public boolean isRecycle() {
        return false;
    }

    @Override
    public void notNetConnection(NetRequest2 netRequest) {
        Logger.log("Adview", "notNetConnection");
    }
}
