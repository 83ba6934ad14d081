/*
 * Keeps one shared copy of the recommendation lists for the bookshelf add dialog, fetched from the
 * server and cached through ConfigManager. getInstance sends request 4596 once, until a failure
 * clears requestAddData. handleData collects the JSON of qualifying items into addDialogData, and
 * finish saves them with getData(0). getData(1) reads the saved string back, falling back to
 * ADD_DIALOG_DATA when nothing is stored, and turns each array element into a ProtocolItem.
 */
package com.norrobex.bookshelf;

import com.norrobex.config.ConfigManager;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.ProtocolItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 书架＋　点击弹出　对话数据
 *
 */
public class BookshelfAddDialogData implements RequestListener{

    /**
     * Built-in lists used by loadAddDialogData only when no saved value exists, so the dialog has
     * content before the first successful fetch.
     */
    private final String ADD_DIALOG_DATA = "[{\"type\":20009,\"href\":\"4596\",\"title\":\"其他男生也收藏\",\"style\":4,\"reclist\":[{"
            + "\"rtype\":1,\"rcss\":5,\"id\":222140,\"name\":\"校园护花高手\",\"author\":\"天外肥仙\",\"imgsrc\":\"http://img.example/software/ebook/cover/2014/11/25/222140_mid_11.jpg\",\"bookname\":\"校园护花高手\",\"allprice\":1},{"
            + "\"rtype\":1,\"rcss\":5,\"id\":242564,\"name\":\"绝世邪神\",\"author\":\"纯情犀利哥\",\"imgsrc\":\"http://img.example/software/ebook/cover/2014/10/01/242564_mid_5.jpg\",\"bookname\":\"绝世邪神\",\"allprice\":1},{"
            + "\"rtype\":1,\"rcss\":5,\"id\":209420,\"name\":\"我的贴身校花\",\"author\":\"带玉\",\"imgsrc\":\"http://img.example/software/ebook/cover/2014/10/01/209420_mid_5.jpg\",\"bookname\":\"我的贴身校花\",\"allprice\":1},{"
            + "\"rtype\":1,\"rcss\":5,\"id\":212570,\"name\":\"超级狂少\",\"author\":\"陨落星辰\",\"imgsrc\":\"http://img.example/software/ebook/cover/2014/10/01/212570_mid_4.jpg\",\"bookname\":\"超级狂少\",\"allprice\":1}]},{"
            + "\"type\":20009,\"href\":\"4596\",\"title\":\"其他女生也收藏\",\"style\":4,\"reclist\":[{"
            + "\"rtype\":1,\"rcss\":5,\"id\":307612,\"name\":\"权妃之帝医风华\",\"author\":\"阿彩\",\"imgsrc\":\"http://img.example/software/ebook/cover/2014/09/30/307612_mid_4.jpg  \",\"bookname\":\"权妃之帝医风华\",\"allprice\":1},{"
            + "\"rtype\":1,\"rcss\":5,\"id\":345152,\"name\":\"王爷绝宠废柴妃\",\"author\":\"碧沁\",\"imgsrc\":\"http://img.example/software/ebook/cover/2014/09/30/345152_mid_5.jpg\",\"bookname\":\"王爷绝宠废柴妃\",\"allprice\":1},{"
            + "\"rtype\":1,\"rcss\":5,\"id\":343124,\"name\":\"嫡妃带球萌萌哒\",\"author\":\"猫小猫\",\"imgsrc\":\"http://img.example/software/ebook/cover/2014/09/30/343124_mid_6.jpg\",\"bookname\":\"嫡妃带球萌萌哒\",\"allprice\":1},{"
            + "\"rtype\":1,\"rcss\":5,\"id\":360058,\"name\":\"总裁绝宠千亿孕妻\",\"author\":\"决不妥协\",\"imgsrc\":\"http://img.example/software/ebook/cover/2014/09/28/360058_mid_4.jpg\",\"bookname\":\"总裁绝宠千亿孕妻\",\"allprice\":1}]}]";

    private static BookshelfAddDialogData instance = null;
    /**
     * Holds the item JSON from the current request. requestData replaces it with an empty array
     * before each submit.
     */
    private JSONArray addDialogData;

    /**
     * Set before a request is submitted and cleared only by error or notNetConnection. After a
     * request that succeeds, later calls send nothing new for the life of this instance.
     */
    private boolean requestAddData = false; // 索取　加书　数据标志

    private BookshelfAddDialogData() {
        this.addDialogData = null;
    }

    /**
     * Every call, not only the first, goes through requestData; the flag there keeps duplicate
     * requests from being sent.
     */
    public static BookshelfAddDialogData getInstance() {
        if (instance == null) {
            instance = new BookshelfAddDialogData();
        }
        instance.requestData();

        return instance;
    }

    private void saveAddDialogData() {
        try {
            // An empty array is not written, so a fetch that gave no usable items keeps the
            // previously saved lists instead of wiping them.
            if (addDialogData != null && addDialogData.length() > 0) {
                ConfigManager.getInstance().putString("bookshelf_add_dialog_data", addDialogData.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 加载 书架＋　弹出对话框内容
    private List loadAddDialogData() {
        List list = new ArrayList();
        try {
            // Same key that saveAddDialogData writes; the empty default makes the built-in
            // fallback below apply.
            String str = ConfigManager.getInstance().getString("bookshelf_add_dialog_data", "");
            if( str== null || str.equals("")){
            	str = ADD_DIALOG_DATA; //如果没读取到，初始时显示本地的内容
            }
            
            if (str != null && !str.equals("")) {
                JSONArray jsonArray = new JSONArray(str);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is taken as a string and its bytes are parsed by ProtocolItem;
                    // empty elements are skipped. A JSONException stops the loop and returns the
                    // items added before it.
                    String obj = jsonArray.getString(i);
                    if (obj != null && !obj.equals("")) {
                        ProtocolItem item = new ProtocolItem(obj.getBytes());
                        if (item != null) {
                            list.add(item);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 0 保存数据到本地，1 读取本地数据
     */
    public synchronized List getData(int dataNum) {
        try {
            // Code 0 saves and returns null, code 1 returns the loaded list, and any other code
            // returns null; an exception also yields null.
            switch (dataNum) {
                case 0:
                    saveAddDialogData();
                    break;
                case 1:
                    return loadAddDialogData();

            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void requestData() {
        if (!requestAddData) {
            requestAddData = true;
            NetRequest2 request = new NetRequest2(4596);
            request.setListener(this);
            // Emptied before submitting so handleData appends only this request's items, starting
            // at index 0.
            addDialogData = new JSONArray();
            RequestManager.getInstance().submit(request);
        }
    }

    @Override
    public void error(NetRequest2 request) {

        notNetConnection(request);
    }

    @Override
    public void finish(NetRequest2 request) {
        // Runs after the responses are handled, so everything handleData collected is saved in one
        // write.
        getData(0); // 保存数据到本地
    }

    @Override
    public void handleData(NetRequest2 request, ProtocolResponse protocolResponse) {
        if (protocolResponse == null)
            return;
        String content = null;
        // Only type 20009 responses are kept; styles 1 and 9 are skipped, and any other style has
        // its json appended in arrival order.
        if (protocolResponse.getType() == 20009) {
            ProtocolItem item = (ProtocolItem) protocolResponse;
            int type = ((ProtocolItem) protocolResponse).getStyle();
            // 不保存 标题＋　标题
            if (type == 1 || type == 9) {

            } else {
                try {
                    content = item.json;
                    addDialogData.put(addDialogData.length(), content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean isRecycle() {
        return false;
    }

    @Override
    public void notNetConnection(NetRequest2 request) {
        // Clearing the flag lets the next getInstance or requestData call send the request again.
        requestAddData = false; //未加载成功，允许重新请求
    }
}
