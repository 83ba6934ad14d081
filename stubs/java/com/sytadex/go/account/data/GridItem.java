package com.sytadex.go.account.data;

import org.json.JSONObject;

/**
 * Stand-in for the GO account SDK's grid entry of the account's main entrance: a name, an icon
 * and the link it opens.
 */
public class GridItem {
	String name;
	String icon;
	String url;

	public GridItem(JSONObject json) {
		name = json.optString("name");
		icon = json.optString("icon");
		url = json.optString("url");
	}
}
