/*
 * Parses an ad server reply into its request id, its error code and one AdSlot per element of the
 * ads array.
 */
package jb.activity.mbook.business.adview.feed;

import android.text.TextUtils;

import java.util.ArrayList;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdResponse {
    public AdResponse(AdLoader loader, String response) throws JSONException {
        this.loader = loader;
        // A null or empty body leaves items null, while any non-empty body gets a list, which may
        // stay empty.
        if (!TextUtils.isEmpty(response)) {
            items = new ArrayList();
            JSONObject object = new JSONObject(response);
            if (object != null) {
                this.requestId = JsonUtil.getString("request_id", object);
                this.errorCode = JsonUtil.getString("error_code", object);
                JSONArray array = JsonUtil.getJSONArray("ads", object);
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); ++i) {
                        // An AdSlot that throws aborts the whole response, so one malformed ad
                        // discards every slot.
                        AdSlot slot = new AdSlot(array.getJSONObject(i));
                        items.add(slot);
                    }
                }
            }
        }
    }

    final AdLoader loader;
    private String requestId;
    private String errorCode;
    private ArrayList items;
}
