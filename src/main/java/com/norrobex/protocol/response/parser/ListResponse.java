/*
 * Parses one page of the message list: the current page number, the page total and one MsgData for
 * each entry of msglist, in order.
 */
package com.norrobex.protocol.response.parser;

import com.norrobex.protocol.data.MsgData;
import com.norrobex.protocol.response.JsonUtil;
import com.norrobex.protocol.response.ProtocolResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表: one page of the message center (request 4457, pn).
 */
public class ListResponse implements ProtocolResponse {

	private int page;
	private int pageCount;
	/**
	 * Never null; it is empty when msglist is absent or null.
	 */
	private List list = new ArrayList();

	public ListResponse(byte[] response) throws JSONException {
		JSONObject obj = new JSONObject(new String(response, java.nio.charset.StandardCharsets.UTF_8));
		page = JsonUtil.getInt("currentpage", obj);
		// Both page numbers read as 0 when absent, so on an empty reply a caller comparing page
		// with pageCount sees 0 and 0.
		pageCount = JsonUtil.getInt("totalpage", obj);
		JSONArray array = JsonUtil.getArray("msglist", obj);
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				list.add(new MsgData(array.getJSONObject(i)));
			}
		}
	}

	public int getType() {
		return 20040;
	}

	public int getPage() {
		return page;
	}

	public int getPageCount() {
		return pageCount;
	}

	/** MsgData each. */
	public List getList() {
		return list;
	}
}
