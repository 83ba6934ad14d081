/*
 * Reads reply type 20047 into a list of BookUpdate, one per entry of its "updates" array;
 * ProtocolHelper builds it through its TYPES table.
 */
package com.norrobex.protocol.control.response;

import com.norrobex.protocol.data.BookUpdate;
import com.norrobex.protocol.response.JsonUtil;
import com.norrobex.protocol.response.ProtocolResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书籍更新列表: the server's content versions of the shelf's books.
 */
public class BookUpdateList implements ProtocolResponse {

	private List updates = new ArrayList();

	public BookUpdateList(byte[] response) throws JSONException {
		JSONObject obj = new JSONObject(new String(response, java.nio.charset.StandardCharsets.UTF_8));
		JSONArray array = JsonUtil.getArray("updates", obj);
		// A reply with no "updates" array leaves the list empty. An entry that is not an object
		// makes getJSONObject throw and fails the whole reply.
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				updates.add(new BookUpdate(array.getJSONObject(i)));
			}
		}
	}

	public int getType() {
		return 20047;
	}

	/** BookUpdate each. */
	public List getUpdates() {
		return updates;
	}
}
