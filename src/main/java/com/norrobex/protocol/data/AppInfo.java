/*
 * Reads one slide-menu entry from JSON into fields and keeps the object's full text, which getJson
 * and getData both return. getIcon and getImageElement build a fresh ImageInfo from the app id and
 * icon URL.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.image.ImageElement;
import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONObject;

/**
 * 应用信息: an app or menu entry of the shelf's slide menu. An app not yet installed (state != 1)
 * with a reward pays that reward once installed. Its JSON text is kept for the menu's own reader.
 */
public class AppInfo {

	private String json;
	private int appId;
	private String name;
	private String packageName;
	private String downloadUrl;
	private String iconUrl;
	private int reward;
	private int state;

	public AppInfo(JSONObject obj) {
		// The text is taken before any field is read, so it holds every key of the object,
		// including keys this class ignores.
		json = obj.toString();
		appId = JsonUtil.getInt("appid", obj);
		name = JsonUtil.getString("name", obj);
		packageName = JsonUtil.getString("packagename", obj);
		downloadUrl = JsonUtil.getString("downloadurl", obj);
		iconUrl = JsonUtil.getString("iconurl", obj);
		reward = JsonUtil.getInt("reward", obj);
		state = JsonUtil.getInt("state", obj);
	}

	public String getJson() {
		return json;
	}

	public String getData() {
		return json;
	}

	public int getAppId() {
		return appId;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public ImageInfo getIcon() {
		// A new ImageInfo is made on each call; it gets the app id as text (57 becomes "57"), the
		// icon URL and null.
		return new ImageInfo(String.valueOf(appId), iconUrl, null);
	}

	public ImageElement getImageElement() {
		return getIcon();
	}

	public int getReward() {
		return reward;
	}

	/** 1 = installed */
	public int getState() {
		return state;
	}
}
