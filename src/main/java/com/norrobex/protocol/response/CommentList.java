/*
 * Parses a JSON comment list response for one book: book id and name, title, paging counts, and
 * the comments themselves. The constructor reads every scalar field before calling parseComments,
 * which turns each element of "commentlist" into a CommentItem and installs the finished list
 * through setComments. Errors from the JSON library, whether raised directly or rethrown by
 * parseComments through sneakyThrow, end up as one JSONException with a fixed message.
 */
package com.norrobex.protocol.response;

import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.data.CommentItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 评论列表
 *
 */
public class CommentList implements ProtocolResponse {
    private String href;
    private int bookId;
    private String bookName;
    private String title;
    private int total;
    private int totalPage;
    private int currentPage;
    /**
     * Left null when "commentlist" is absent or JSON null; an empty array gives an empty list
     * instead.
     */
    private List comments;

    public CommentList(byte[] response) {
        String strJSON = new String(response);

        JSONObject obj;
        try {
            obj = new JSONObject(strJSON);
            if (obj != null) {
                href = JsonUtil.getString("href", obj);
                bookId = JsonUtil.getInt("bookid", obj);
                bookName = JsonUtil.getString("bookname", obj);
                title = JsonUtil.getString("title", obj);
                total = JsonUtil.getInt("total", obj);
                totalPage = JsonUtil.getInt("totalpage", obj);
                currentPage = JsonUtil.getInt("currentpage", obj);
                parseComments(obj);
            }
        } catch (JSONException e) {
            throw sneakyThrow(new JSONException("!!!!!DCCommentList解释JSON数据异常!!!!!"));
        }

    }

    @Override
    public int getType() {
        return 20003;
    }

    public void setComments(List comments) {
        this.comments = comments;
    }

    public void parseComments(JSONObject obj) {
        try {
            if (!obj.isNull("commentlist")) {
                JSONArray arry = obj.getJSONArray("commentlist");
                // Built locally and installed only after the loop, so a failure on any element
                // leaves comments unchanged.
                List result = new ArrayList();
                int len = arry.length();
                for (int i = 0; i < len; i++) {
                    JSONObject item = arry.getJSONObject(i);
                    CommentItem com = new CommentItem(item);
                    result.add(com);
                }

                this.setComments(result);
            }

        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public List getComments() {
        return comments;
    }

    // 抛出受检异常而无需在签名中声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception leave a method that does not declare
        // it; the RuntimeException return type exists only so call sites compile as throw
        // sneakyThrow(...).
        throw (T) thrown;
    }

}
