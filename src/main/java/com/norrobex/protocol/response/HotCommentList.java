/*
 * Parses a book comment response that holds two separate arrays, "hotcommentlist" and
 * "commentlist", turning each element into a Comment. The constructor reads the scalar fields,
 * including the long "lcommentkey", then parses hot comments before regular ones. Both lists are
 * created empty at construction and parsing only appends to them, so their getters never return
 * null. JSON errors from either pass surface as a single JSONException with a fixed message.
 */
package com.norrobex.protocol.response;

import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.data.Comment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 书籍的评论列表
 *
 */
public class HotCommentList implements ProtocolResponse{

    /**
     * Created here rather than in the parse methods, which only append; an absent or JSON null
     * array therefore leaves an empty list.
     */
    private List hotComments = new ArrayList();
    private List comments = new ArrayList();
    private String href;
    private int bookId;
    private int total;
    private int currentPage;
    private long lcommentKey;
    private int commentNewList;

    public HotCommentList(byte[] response) {
        String strJSON = new String(response);

        JSONObject obj;
        try {
            obj = new JSONObject(strJSON);
            if (obj != null) {
                href = JsonUtil.getString("href", obj);
                bookId = JsonUtil.getInt("bookid", obj);
                total = JsonUtil.getInt("total", obj);
                currentPage = JsonUtil.getInt("currentpage", obj);
                // Read as a long, unlike the other numeric fields, and exposed through
                // getLcommentKey.
                lcommentKey = JsonUtil.getLong("lcommentkey", obj);
                commentNewList = JsonUtil.getInt("commentnewlist", obj);
                parseHotComments(obj);
                // The two lists are filled independently; the order only decides which array's
                // failure is reported first.
                parseComments(obj);
            }
        } catch (JSONException e) {
            throw sneakyThrow(new JSONException("!!!!!DCCommentList解释JSON数据异常!!!!!"));
        }

    }

    private void parseHotComments(JSONObject obj) {
        try {
            if (!obj.isNull("hotcommentlist")) {
                JSONArray arry = obj.getJSONArray("hotcommentlist");
                int len = arry.length();
                for (int i = 0; i < len; i++) {
                    JSONObject item = arry.getJSONObject(i);
                    Comment com = new Comment(item);
                    // Added one at a time, so when a later element fails the list already holds
                    // the earlier ones, but the constructor then throws anyway.
                    this.hotComments.add(com);
                }
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public int getType() {
        return 20038;
    }

    public void parseComments(JSONObject obj) {
        try {
            if (!obj.isNull("commentlist")) {
                JSONArray arry = obj.getJSONArray("commentlist");
                int len = arry.length();
                for (int i = 0; i < len; i++) {
                    JSONObject item = arry.getJSONObject(i);
                    Comment com = new Comment(item);
                    this.comments.add(com);
                }

            }

        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public int getTotal() {
        return total;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public long getLcommentKey() {
        return lcommentKey;
    }

    public List getHotComments() {
        return hotComments;
    }

    public List getComments() {
        return comments;
    }

    // 抛出受检异常而无需在签名中声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
