/*
 * Parses a paged book list response into total, totalpage and currentpage counters, a list of
 * BookInfo built from blist, and a ProtocolItem built from the same full response text. As a list
 * response it exposes each book's cover image, so callers can walk the books by index from 0 to
 * getCount() - 1.
 */
package com.norrobex.protocol.response;

import com.norrobex.protocol.core.ListProtocolResponse;
import com.norrobex.protocol.image.ImageElement;
import com.norrobex.protocol.data.BookInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecAndBookListResponse implements ListProtocolResponse {
    private int total;
    private int totalPage;
    private int currentPage;
    private List bookList;
    private ProtocolItem recInfo;

    public RecAndBookListResponse(byte[] data) {
        String strData = new String(data);
        try {
            JSONObject json = new JSONObject(strData);
            if (json != null) {
                total = JsonUtil.getInt("total", json);
                totalPage = JsonUtil.getInt("totalpage", json);
                currentPage = JsonUtil.getInt("currentpage", json);
                parseBookList(json);
                // The whole response, not a sub-object, is re-encoded with the default charset and
                // handed to ProtocolItem, so both parsers read the same text.
                recInfo = new ProtocolItem(strData.getBytes());
            }
        } catch (JSONException e) {
            throw sneakyThrow(new JSONException("!!!!!DCRecListAndBookList解释JSON数据异常!!!!!"));
        }
    }

    @Override
    public int getType() {
        return 20037;
    }

    public void setBookList(List bookList) {
        this.bookList = bookList;
    }

    /**
     * Builds into a local list and stores it only after every entry has parsed; without blist the
     * field stays null and both counts report 0.
     */
    public void parseBookList(JSONObject json) {
        try {
            if (!json.isNull("blist")) {
                JSONArray arry = json.getJSONArray("blist");
                List bookList = new ArrayList();
                int len = arry.length();
                for (int index = 0; index < len; index++) {
                    JSONObject objJson = arry.getJSONObject(index);
                    BookInfo bookInfo = new BookInfo(objJson);
                    bookList.add(bookInfo);
                }
                setBookList(bookList);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public int getCount() {
        return bookList != null ? bookList.size() : 0;
    }

    /**
     * index must be below getCount(). With no blist the null list throws NullPointerException, and
     * every element must be a BookInfo.
     */
    @Override
    public ImageElement getImage(int index) {
        BookInfo bookInfo = (BookInfo) bookList.get(index);
        return bookInfo.getCoverImage();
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

    public List getBookList() {
        return bookList;
    }

    public int getBookCount() {
        return bookList == null ? 0 : bookList.size();
    }

    public ProtocolItem getRecInfo() {
        return recInfo;
    }

    // 抛出异常而不必声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
