/*
 * Parses a JSON response body into type, funid, version, curtime and a list of ChannelItem entries
 * from datalist. It keeps the decoded text so that toString returns it unchanged.
 */
package com.norrobex.protocol.response;

import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.data.ChannelItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataListResponse implements ProtocolResponse {

    /**
     * 响应类型
     */
    private int type;
    /**
     * 功能id
     */
    private int funId;
    /**
     * 数据版本
     */
    private String version;
    /**
     * 当前时间
     */
    private String curTime;
    /**
     * 数据项列表
     */
    private List dataList;

    private String rawJson = "";

    public DataListResponse(byte[] data) {
        String strData = new String(data);
        try {
            JSONObject json = new JSONObject(strData);
            type = JsonUtil.getInt("type", json);
            funId = JsonUtil.getInt("funid", json);
            version = JsonUtil.getString("version", json);
            curTime = JsonUtil.getString("curtime", json);
            parseDataList(json);
            // Assigned only after every field and the list have parsed, so a constructed object
            // always carries the full text.
            rawJson = strData;
        } catch (JSONException e) {
            throw sneakyThrow(new JSONException("!!!!!DCBookList解释JSON数据异常!!!!!"));
        }
    }

    /**
     * dataList stays null when datalist is missing. Errors from ChannelItem are rethrown as they
     * are, and a JSONException among them is then caught by the constructor and replaced by one
     * with a fixed message.
     */
    private void parseDataList(JSONObject json) {
        try {
            if (!json.isNull("datalist")) {
                JSONArray arry = json.getJSONArray("datalist");
                dataList = new ArrayList();
                int len = arry.length();
                for (int index = 0; index < len; index++) {
                    JSONObject objJson = arry.getJSONObject(index);
                    ChannelItem channelItem = new ChannelItem(objJson);
                    dataList.add(channelItem);
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public int getType() {
        // Falls back to 20028 only when the parsed type is 0: type 0 gives 20028, type 5 gives 5.
        return type != 0 ? type : 20028;
    }

    public List getDataList() {
        return dataList;
    }

    @Override
    public String toString() {
        return rawJson;
    }

    // 抛出异常而不必声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
