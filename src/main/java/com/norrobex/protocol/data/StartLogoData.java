/*
 * Reads the start screen's show window, image version and picture list from one JSON object. It
 * builds one StartLogoItem per array element, in array order. The times and the version stay text,
 * as the server sends them.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.response.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开机画面: the start screen's pictures (background, logo, art font, in that order), the time they
 * are shown in and their version.
 */
public class StartLogoData {

	private String startTime;
	private String endTime;
	private String imgVersion;
	/**
	 * Raw List of StartLogoItem; never null, and left empty when the JSON has no items array.
	 */
	private List items = new ArrayList();

	public StartLogoData(JSONObject json) throws JSONException {
		startTime = JsonUtil.getString("starttime", json);
		endTime = JsonUtil.getString("endtime", json);
		imgVersion = JsonUtil.getString("imgversion", json);
		JSONArray array = JsonUtil.getArray("items", json);
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// getJSONObject throws JSONException when an element is not an object, and the
				// constructor passes it on, so one bad element fails the whole start data.
				items.add(new StartLogoItem(array.getJSONObject(i)));
			}
		}
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getImgVersion() {
		return imgVersion;
	}

	/** StartLogoItem each. */
	public List getItems() {
		// Returns the live list, so changes a caller makes to it show up here too.
		return items;
	}
}
