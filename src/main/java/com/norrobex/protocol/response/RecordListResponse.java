/*
 * Parses a paged record list whose entries are plain strings rather than objects. It also reads
 * href, title, totalpage, currentpage and dtype.
 */
package com.norrobex.protocol.response;

import com.norrobex.protocol.response.ProtocolResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordListResponse implements ProtocolResponse {

    /**
     * href 链接地址
     */
    private String href;
    /**
     * title 标题
     */
    private String title;
    /**
     * totalPage 总页数
     */
    private int totalPage;
    /**
     * currentPage 分页的当前页面
     */
    private int currentPage;

    /**
     * dataType 数据项类型
     */
    private int dataType;

    /**
     * 记录字符串的List
     */
    private List records;

    /**
     * new String(data) uses the platform default charset; a parse failure surfaces as a
     * JSONException with a fixed message even though none is declared.
     */
    public RecordListResponse(byte[] data) {
        String strData = new String(data);
        try {
            JSONObject json = new JSONObject(strData);
            if (json != null) {
                href = JsonUtil.getString("href", json);
                title = JsonUtil.getString("title", json);
                totalPage = JsonUtil.getInt("totalpage", json);
                currentPage = JsonUtil.getInt("currentpage", json);
                dataType = JsonUtil.getInt("dtype", json);
                parseRecords(json);
            }
        } catch (JSONException e) {
            throw sneakyThrow(new JSONException("!!!!!DCRecordList解释JSON数据异常!!!!!"));
        }
    }

    /**
     * Always 20011, whatever dtype held.
     */
    @Override
    public int getType() {
        return 20011;
    }

    public void setRecords(List recordList) {
        this.records = recordList;
    }

    /**
     * Entries are read with getString, so a number in recordlist comes back as its text. The list
     * is stored only once all entries are read, and records stays null without recordlist.
     */
    public void parseRecords(JSONObject json) {
        try {
            if (!json.isNull("recordlist")) {
                JSONArray arry = json.getJSONArray("recordlist");
                List recordList = new ArrayList();
                int len = arry.length();
                for (int index = 0; index < len; index++) {
                    String record = arry.getString(index);
                    recordList.add(record);
                }
                setRecords(recordList);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List getRecords() {
        return records;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    // 抛出异常而不必声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
