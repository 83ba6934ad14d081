/*
 * Decodes a response body with the platform default charset and parses it as JSON. It reads type
 * and funid and turns the accountlist array into a list of AccountInfo objects. Parse failures
 * leave the constructor as exceptions that are not declared.
 */
package com.norrobex.protocol.response;

import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.data.AccountInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountListResponse implements ProtocolResponse {

    /**
     * type 数据类型
     */
    private int type;
    /**
     * funid 数据返回时的各个接口的编号
     */
    private int funId;
    /**
     * 账号信息对象的List
     */
    private List accounts;

    public AccountListResponse(byte[] data) {
        String strData = new String(data);
        try {
            JSONObject json = new JSONObject(strData);
            type = JsonUtil.getInt("type", json);
            funId = JsonUtil.getInt("funid", json);
            parseAccounts(json);
        } catch (JSONException e) {
            throw sneakyThrow(new JSONException("!!!!!DCBookList解释JSON数据异常!!!!!"));
        }
    }

    /**
     * accounts stays null when accountlist is absent or JSON null, so callers of getAccounts must
     * handle null; any Throwable from AccountInfo is rethrown unchanged.
     */
    private void parseAccounts(JSONObject json) {
        try {
            if (!json.isNull("accountlist")) {
                JSONArray arry = json.getJSONArray("accountlist");
                accounts = new ArrayList();
                int len = arry.length();
                for (int index = 0; index < len; index++) {
                    JSONObject objJson = arry.getJSONObject(index);
                    AccountInfo accountInfo = new AccountInfo(objJson);
                    accounts.add(accountInfo);
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Always reports 20020; the parsed type field does not affect it.
     */
    @Override
    public int getType() {
        return 20020;
    }

    public List getAccounts() {
        return accounts;
    }

    // 抛出异常而不必声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
