/*
 * Parses a UTF-8 JSON reply whose items array lists page elements, turning each entry into an
 * ImageElement or a TextItem in array order.
 */
package com.norrobex.protocol.data.response;

import com.norrobex.protocol.image.ImageElement;
import com.norrobex.protocol.image.TextItem;
import com.norrobex.protocol.response.JsonUtil;
import com.norrobex.protocol.response.ProtocolResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值订单: the content of a recharge order page, as text (10001) and image (10003) elements.
 */
public class RechargeResponse implements ProtocolResponse {

	/**
	 * Empty, not null, when the reply has no items array.
	 */
	private List<ProtocolResponse> items = new ArrayList<ProtocolResponse>();

	public RechargeResponse(byte[] response) throws JSONException {
		JSONObject obj = new JSONObject(new String(response, java.nio.charset.StandardCharsets.UTF_8));
		JSONArray array = JsonUtil.getArray("items", obj);
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				// Only type 10003 becomes an image; every other value, including a missing type
				// that reads as 0, falls through to a text element.
				if (JsonUtil.getInt("type", item) == 10003) {
					items.add(new ImageElement(item));
				} else {
					items.add(new TextItem(item));
				}
			}
		}
	}

	public int getType() {
		return 20054;
	}

	public List<ProtocolResponse> getItems() {
		return items;
	}
}
