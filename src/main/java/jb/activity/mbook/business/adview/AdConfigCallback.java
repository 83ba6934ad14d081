/*
 * Parses the advertiser configuration reply for one AdviewManager and writes the result straight
 * into that manager. It fills the manager's advertiser switch map and bookFree flag, and also the
 * static show frequency and show limit that every manager shares. Once parsing ends, whether it
 * succeeded or not, the manager's ConfigListener is given the current switches and free flag.
 * Error, finish and no-connection events are ignored.
 */
package jb.activity.mbook.business.adview;

import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.JsonUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AdConfigCallback implements RequestListener {
    /**
     * The manager whose fields handleData overwrites; it is the manager that created this
     * callback.
     */
    final AdviewManager manager;

    AdConfigCallback(AdviewManager adviewManager) {
        this.manager = adviewManager;
    }

    @Override
    public void error(NetRequest2 netRequest) {

    }

    @Override
    public void finish(NetRequest2 netRequest) {

    }

    @Override
    public void handleData(NetRequest2 netRequest, ProtocolResponse data) {
        // Replies of any other type are dropped silently, and the listener is not called.
        if (data != null && data instanceof CommentResponse) {
            String datas = ((CommentResponse) data).getData();
            try {
                // 解析Json串并存储
                JSONObject result = new JSONObject(datas);
                JSONArray advertisersConfig = JsonUtil.getArray(
                        "advertisersConfig", result);
                if (advertisersConfig != null) {
                    // A fresh map replaces the old one only when the array is present, so a reply
                    // without it keeps the previous switches.
                    manager.advertiserSwitches = new HashMap();
                    for (int i = 0; i < advertisersConfig.length(); i++) {
                        JSONObject advertiserConfig = advertisersConfig
                                .getJSONObject(i);
                        manager.advertiserSwitches
                                .put(JsonUtil.getString(
                                                "advertiser",
                                                advertiserConfig),
                                        JsonUtil.getBoolean("turnOn",
                                                advertiserConfig));

                        // These statics are overwritten for every array entry, so the last entry's
                        // values are the ones kept; e.g. entries with showFrequency 20 and then 40
                        // leave 40.
                        AdviewManager.showFrequency = JsonUtil
                                .getInt("showFrequency",
                                        advertiserConfig);
                        int showTimes = JsonUtil.getInt(
                                "maxShowTimes", advertiserConfig);
                        // A missing or zero limit becomes 10000, which in practice removes the
                        // cap; a value of 3 stays 3.
                        AdviewManager.maxShowTimes = showTimes == 0 ? 10000
                                : showTimes;
                    }
                }
                // 图书是否免费
                manager.bookFree = JsonUtil.getBoolean(
                        "bookFree", result);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs even after a JSONException and passes whatever the manager held at that point,
            // which may be the previous map or null.
            if (manager.callback != null) {
                manager.callback.callBack(manager.advertiserSwitches, manager.bookFree);
            }
        }
    }

    @Override
    public boolean isRecycle() {
        return false;
    }

    @Override
    public void notNetConnection(NetRequest2 netRequest) {

    }
}
