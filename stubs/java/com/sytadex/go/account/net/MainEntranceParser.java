package com.sytadex.go.account.net;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Context;

import com.sytadex.go.account.data.GridItem;
import com.sytadex.go.account.data.MainEntranceData;

/**
 * Stand-in for the GO account SDK's parser of the account's main entrance answer.
 */
class MainEntranceParser {

	MainEntranceData parse(Context context, JSONObject json) {
		MainEntranceData data = new MainEntranceData();
		data.setPetName(json.optString("nick"));
		data.setCoin(json.optInt("coin"));
		data.setmScore(json.optInt("score"));
		data.setCNRechargeUrl(json.optString("cnrechargeurl"));
		data.setmPhoneNum(json.optString("phonenum"));
		data.setmBindPhone(json.optInt("bindphone"));
		data.setmIsBindScore(json.optInt("isbindscore"));
		data.setOpenIdType(json.optInt("openidtype"));
		data.setMhasoutdatecoin(json.optInt("hasoutdatecoin"));
		JSONArray grid = json.optJSONArray("grid");
		for (int i = 0; grid != null && i < grid.length(); i++) {
			JSONObject item = grid.optJSONObject(i);
			if (item != null) {
				data.addMainGridData(new GridItem(item));
			}
		}
		JSONArray programGrid = json.optJSONArray("programgrid");
		for (int i = 0; programGrid != null && i < programGrid.length(); i++) {
			JSONObject item = programGrid.optJSONObject(i);
			if (item != null) {
				data.addProgramGridData(new GridItem(item));
			}
		}
		return data;
	}
}
