/*
 * Parses a typeface list, given as text or bytes, into TypefaceInfo objects and keeps the raw
 * text, which getRawJson returns. It declares JSONException openly instead of throwing it
 * undeclared.
 */
package com.norrobex.protocol.response;

import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.data.TypefaceInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypefaceListResponse implements ProtocolResponse {

    //字体列表
    private List typefaces = null;

    //原始字符串
    private String rawJson = null;

    /**
     * Any Exception while parsing, including one from TypefaceInfo, is replaced by a JSONException
     * with a fixed message.
     */
    public TypefaceListResponse(String data) throws JSONException {
        rawJson = data;
        try {
            JSONObject json = new JSONObject(rawJson);
            if (json != null) {
                parseTypefaces(json);
            }
        } catch (Exception e) {
            throw new JSONException("!!!!!DCDirList解释JSON数据异常!!!!!");
        }
    }

    /**
     * Decodes the bytes with the platform default charset.
     */
    public TypefaceListResponse(byte[] data) throws JSONException {
        this(new String(data));
    }


    @Override
    public int getType() {
        return 20029;
    }

    /**
     * Appends to the existing list and creates it only when null, so a second call adds entries
     * again instead of replacing them; without typefaceList, typefaces stays null.
     */
    protected void parseTypefaces(JSONObject json) throws JSONException {
        if (!json.isNull("typefaceList")) {
            JSONArray tfArry = json.getJSONArray("typefaceList");
            if (typefaces == null) {
                typefaces = new ArrayList();
            }

            int len = tfArry.length();
            for (int index = 0; index < len; index++) {
                JSONObject objJson = tfArry.getJSONObject(index);
                TypefaceInfo typefaceInfo = new TypefaceInfo(objJson);
                typefaces.add(typefaceInfo);
            }
        }
    }

    /**
     * 字体列表
     */
    public List getTypefaces() {
        return typefaces;
    }

    /**
     * 字体列表的原始字符串
     */
    public String getRawJson() {
        return rawJson;
    }
}
