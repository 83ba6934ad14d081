/*
 * Parses a category response into three structures: an ordered list of CategoryItem entries from
 * "typelist", and two maps keyed by id, built from "midlist" and "largelist". The list backs the
 * ListProtocolResponse view through getCount and getItem, while getMidItem and getLargeItem look
 * entries up by id in the maps. The constructor reads the paging fields, calls parseTypes, then
 * builds both maps; any JSON error in these steps becomes a JSONException with a fixed message.
 */
package com.norrobex.protocol.response;

import com.norrobex.protocol.core.ListProtocolResponse;
import com.norrobex.protocol.image.ImageElement;
import com.norrobex.protocol.data.CategoryItem;
import com.norrobex.protocol.data.LargeItem;
import com.norrobex.protocol.data.MidItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类数据列表
 */
public class TypeList implements ListProtocolResponse {

    private List types;// 类别列表
    /**
     * Null unless "midlist" produced an array; getMidItem checks for that and returns null.
     */
    private Map midMap;
    private Map largeMap;
    private String href;
    private int total;
    private int totalPage;
    private int currentPage;

    public TypeList(byte[] response) {
        String strJSON = new String(response);

        try {
            JSONObject obj = new JSONObject(strJSON);
            if (obj != null) {
                href = JsonUtil.getString("href", obj);
                total = JsonUtil.getInt("total", obj);
                totalPage = JsonUtil.getInt("totalpage", obj);
                currentPage = JsonUtil.getInt("currentpage", obj);

                parseTypes(obj);
                // 解析midlist列表
                JSONArray array = JsonUtil.getArray("midlist", obj);
                // A null array leaves midMap null rather than empty.
                if (array != null) {
                    midMap = new HashMap();
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject mid = array.getJSONObject(i);
                        MidItem midItem = new MidItem(mid);
                        // HashMap.put replaces entries on duplicate ids, so the last item with a
                        // given id wins; ids 7, 9, 7 leave two entries, with the second 7 kept.
                        midMap.put(midItem.getId(), midItem);
                    }
                }

                // 解析largelist列表
                array = JsonUtil.getArray("largelist", obj);
                if (array != null) {
                    largeMap = new HashMap();
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject large = array.getJSONObject(i);
                        LargeItem largeItem = new LargeItem(large);
                        largeMap.put(largeItem.getId(), largeItem);
                    }
                }
            }
        }
        catch (JSONException e) {
            throw sneakyThrow(new JSONException("!!!!!DCTypeList解释JSON数据异常!!!!!"));
        }
    }

    @Override
    public int getType() {
        return 20001;
    }

    @Override
    public ImageElement getItem(int index) {
        // The index runs from 0 to getCount()-1; types is null when "typelist" was absent, and
        // getCount then reports 0.
        CategoryItem item = (CategoryItem) types.get(index);
        return item.getImageElement();
    }

    public void setTypes(List types) {
        this.types = types;
    }

    /*
     * 解析类别数据
     */
    public void parseTypes(JSONObject jobj) {
        try {
            if (!jobj.isNull("typelist")) {
                JSONArray arry = jobj.getJSONArray("typelist");
                // Collected locally and installed through setTypes only after every element has
                // parsed.
                List result = new ArrayList();
                int len = arry.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = arry.getJSONObject(i);
                    CategoryItem item = new CategoryItem(obj);
                    result.add(item);
                }

                this.setTypes(result);
            }

        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public int getCount() {
        return types != null ? types.size() : 0;
    }

    public MidItem getMidItem(int id) {
        // Returns null both when midlist was absent and when no item has this id.
        return midMap == null ? null : (MidItem) midMap.get(id);
    }

    public LargeItem getLargeItem(int id) {
        return largeMap == null ? null : (LargeItem) largeMap.get(id);
    }

    //--------------- getters

    public Map getMidMap() {
        return midMap;
    }

    public Map getLargeMap() {
        return largeMap;
    }

    public List getTypes() {
        return types;
    }

    // 抛出受检异常而无需在签名中声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
