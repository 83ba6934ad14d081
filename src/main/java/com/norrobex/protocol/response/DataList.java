/*
 * Parses a response whose "datalist" array becomes a list of DataItem objects, alongside type and
 * funid numbers read from the same object. The constructor reads the two numbers, then calls the
 * private parseDataList, and turns any JSONException into one with a fixed message.
 */
package com.norrobex.protocol.response;

import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.data.DataItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据列表
 */
public class DataList implements ProtocolResponse {

    /**
     * Only assigned when "datalist" is present and not JSON null, so getDataList may return null.
     */
    private List dataList = null;
    private int type;
    private int funId;

    public DataList(byte[] response) {
        String strJSON = new String(response);
        try {
            JSONObject obj = new JSONObject(strJSON);
            if (obj != null) {
                type = JsonUtil.getInt("type", obj);
                funId = JsonUtil.getInt("funid", obj);
                parseDataList(obj);
            }
        } catch (JSONException e) {
            throw sneakyThrow(new JSONException("!!!!!DCTypeList解释JSON数据异常!!!!!"));
        }
    }

    private void parseDataList(JSONObject obj) {
        try {
            if (!obj.isNull("datalist")) {
                JSONArray arry = obj.getJSONArray("datalist");
                List result = new ArrayList();
                int len = arry.length();
                for (int i = 0; i < len; i++) {
                    JSONObject object = arry.getJSONObject(i);
                    DataItem item = new DataItem(object);
                    result.add(item);
                }

                // Assigned after every element has parsed, so a bad element never leaves a partly
                // filled list here.
                dataList = result;
            }

        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public int getType() {
        // Fixed code for this response kind, independent of the "type" value parsed from the JSON.
        return 20024;
    }

    public List getDataList() {
        return this.dataList;
    }

    // 抛出受检异常而无需在签名中声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
