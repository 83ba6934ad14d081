/*
 * Holds three values read once from one JSON entry in the constructor. There are no setters, so
 * they stay as read. What a missing key yields depends on JsonUtil.
 */
package jb.activity.mbook.business.setting.skin;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONObject;

/**
 * A skin package of the server's skin list (request 4621): its id (the skin id once applied), the
 * zip's file name and the zip's MD5, which the install step checks before unzipping.
 */
public class SkinItem {
	private int id;
	private String fileName;
	private String md5;

	public SkinItem(JSONObject json) {
		id = JsonUtil.getInt("id", json);
		fileName = JsonUtil.getString("fileName", json);
		md5 = JsonUtil.getString("md5", json);
	}

	public int getId() {
		return id;
	}

	public String getFileName() {
		return fileName;
	}

	public String getMd5() {
		return md5;
	}
}
