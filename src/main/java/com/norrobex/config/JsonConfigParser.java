/*
 * Parses the server's config JSON and copies the known switches and flags into static AppConfig
 * fields.
 */
package com.norrobex.config;

import com.norrobex.AppConfig;
import com.norrobex.SwitchConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务器下发的配置（4563），写进 AppConfig：
 * {"switch":{"freeguli":1,"mode":1,"freeget":0},"holdstartpage":false,"needaccount":false,
 * "hideupdate":false,"bonus":false,"feewarning":false}，缺的项保持原值。
 */
public class JsonConfigParser {
	private final JSONObject json;

	public JsonConfigParser(String content) throws JSONException {
		// Text that is not a JSON object throws here at construction, before parse() can change
		// anything in AppConfig.
		json = new JSONObject(content);
	}

	public void parse() throws JSONException {
		if (json.has("switch")) {
			// One SwitchConfig instance goes into three AppConfig fields, so all three see the
			// same object. A "switch" value that is not an object throws here and leaves the flags
			// below unchanged.
			SwitchConfig switches = new SwitchConfig(json.getJSONObject("switch"));
			AppConfig.switchConfig = switches;
			AppConfig.appSettings = switches;
			AppConfig.accountConfig = switches;
		}
		AppConfig.holdStartPage = json.optBoolean("holdstartpage", AppConfig.holdStartPage);
		AppConfig.needAccount = json.optBoolean("needaccount", AppConfig.needAccount);
		AppConfig.hideUpdate = json.optBoolean("hideupdate", AppConfig.hideUpdate);
		AppConfig.bonusEnabled = json.optBoolean("bonus", AppConfig.bonusEnabled);
		AppConfig.showFeeWarning = json.optBoolean("feewarning", AppConfig.showFeeWarning);
	}
}
