/*
 * Parses a paged sign record response into a title, page counters and a list of SignRecordItem.
 * Each item comes from one object in signrecord and points back to this response.
 */
package com.norrobex.protocol.response;

import com.norrobex.protocol.response.ProtocolResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignRecordResponse implements ProtocolResponse {

    private String title;

    private int totalPage;

    private int currentPage;

    /**
     * Created up front, so getItems never returns null and getItemCount returns 0 when signrecord
     * is absent.
     */
    private ArrayList items = new ArrayList();

    /**
     * Bytes are decoded with the default charset; a JSONException from parsing ends the
     * constructor with a fixed-message JSONException.
     */
    public SignRecordResponse(byte[] data) {
        String strData = new String(data);
        try {
            JSONObject json = new JSONObject(strData);
            if (json != null) {
                title = JsonUtil.getString("title", json);
                totalPage = JsonUtil.getInt("totalpage", json);
                currentPage = JsonUtil.getInt("currentpage", json);
                parseItems(json);
            }
        } catch (JSONException e) {
            throw sneakyThrow(new JSONException("!!!!!DCRecordList解释JSON数据异常!!!!!"));
        }
    }

    @Override
    public int getType() {
        return 20036;
    }

    /**
     * An element that is not a JSON object fails the cast with ClassCastException. That exception
     * is rethrown as is and is not rewrapped, since the constructor catches only JSONException.
     * Each item's empty defaults are replaced by signtitle, signtime and signcontent.
     */
    public void parseItems(JSONObject json) {
        try {
            if (!json.isNull("signrecord")) {
                JSONArray arry = json.getJSONArray("signrecord");
                int len = arry.length();
                for (int index = 0; index < len; index++) {
                    JSONObject objJson = (JSONObject) arry.get(index);
                    if (objJson != null) {
                        SignRecordItem item = new SignRecordItem(this);
                        item.title = JsonUtil.getString("signtitle", objJson);
                        item.time = JsonUtil.getString("signtime", objJson);
                        item.content = JsonUtil.getString("signcontent", objJson);
                        items.add(item);
                    }
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public String getTitle() {
        return title;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public ArrayList getItems() {
        return items;
    }

    public int getItemCount() {
        return items.size();
    }

    // 抛出异常而不必声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
