/*
 * Parses a paged topic list into href, title, total, page counters and a list of TopicInfo built
 * from topiclist. As a list response it exposes each topic's image by index.
 */
package com.norrobex.protocol.response;

import com.norrobex.protocol.core.ListProtocolResponse;
import com.norrobex.protocol.image.ImageElement;
import com.norrobex.protocol.data.TopicInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicListResponse implements ListProtocolResponse {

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
     * 总数
     */
    private int total;
    /**
     * 专题信息对象的List
     */
    private List topics;

    /**
     * This catches every Exception, not only JSONException, so a failing TopicInfo or a bad
     * element also becomes a JSONException with a fixed message; Errors still pass through.
     */
    public TopicListResponse(byte[] data) {
        String strData = new String(data);
        try {
            JSONObject json = new JSONObject(strData);
            if (json != null) {
                href = JsonUtil.getString("href", json);
                title = JsonUtil.getString("title", json);
                total = JsonUtil.getInt("total", json);
                totalPage = JsonUtil.getInt("totalpage", json);
                currentPage = JsonUtil.getInt("currentpage", json);
                parseTopics(json);
            }
        } catch (Exception e) {
            throw sneakyThrow(new JSONException("!!!!!DCTopicList解释JSON数据异常!!!!!"));
        }
    }

    /**
     * Fixed at 20005; no type key is read.
     */
    @Override
    public int getType() {
        return 20005;
    }

    public void setTopics(List topicList) {
        this.topics = topicList;
    }

    /**
     * Builds a local list and assigns it only after every topic has parsed; without topiclist,
     * topics stays null and getCount reports 0.
     */
    public void parseTopics(JSONObject json) {
        try {
            if (!json.isNull("topiclist")) {
                JSONArray arry = json.getJSONArray("topiclist");
                List topicList = new ArrayList();
                int len = arry.length();
                for (int index = 0; index < len; index++) {
                    JSONObject objJson = arry.getJSONObject(index);
                    TopicInfo topicInfo = new TopicInfo(objJson);
                    topicList.add(topicInfo);
                }
                setTopics(topicList);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public int getCount() {
        return topics != null ? topics.size() : 0;
    }

    /**
     * index must be below getCount(). With topics null this throws NullPointerException, and every
     * element must be a TopicInfo.
     */
    @Override
    public ImageElement getImage(int index) {
        TopicInfo topicInfo = (TopicInfo) topics.get(index);
        return topicInfo.getImage();
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public List getTopics() {
        return topics;
    }

    // 抛出异常而不必声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
