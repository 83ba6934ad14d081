/*
 * Parses the start-up reply (endpoint paths, search words, update cycle, recommendation text, a
 * Tencent app id and start-screen data) and makes each parsed instance the app-wide one. init must
 * run first: it fixes the save file, and it loads a saved copy when no reply has been parsed yet.
 * Later server replies, built through the public constructor, overwrite that file, while a copy
 * loaded by init is not written back.
 */
package com.norrobex.protocol.response.command;

import android.content.Context;

import com.norrobex.AppConfig;
import com.norrobex.protocol.data.StartLogoData;
import com.norrobex.protocol.response.JsonUtil;
import com.norrobex.protocol.response.ProtocolResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化数据 (request -1): the request paths of the server, the search hint words, the update cycle,
 * the super-recommendation text and the start-screen pictures. The latest one is AppConfig.initResponse;
 * a copy is kept in the app's files so the next start has it before the server answers.
 */
public class InitResponse implements ProtocolResponse {

	/**
	 * Null until init runs; while it is null, parsed replies are not saved.
	 */
	private static File savedFile;

	private List serverUrls = new ArrayList();
	private String searchUpdateTime;
	private List searchWords = new ArrayList();
	private String updateCycle;
	private String superRecomText;
	private String tencentAppId = "";
	private StartLogoData startLogo;

	/**
	 * Loads the copy kept from the last start, if there is one.
	 */
	public static void init(Context context) {
		savedFile = new File(context.getFilesDir(), "init_response.json");
		// A reply that was parsed before init runs is kept, and the file is not read.
		if (AppConfig.initResponse == null && savedFile.exists()) {
			try {
				// The file length sets the buffer size; the loop repeats because one read may
				// return fewer bytes than asked, and it stops early at end of file.
				byte[] data = new byte[(int) savedFile.length()];
				FileInputStream in = new FileInputStream(savedFile);
				try {
					int read = 0;
					while (read < data.length) {
						int n = in.read(data, read, data.length - read);
						if (n < 0) {
							break;
						}
						read += n;
					}
				} finally {
					in.close();
				}
				// save is false, so the file that was just read is not rewritten; the constructor
				// itself sets AppConfig.initResponse. IO and parse errors are only printed, which
				// leaves the field unset.
				AppConfig.initResponse = new InitResponse(data, false);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public InitResponse(byte[] response) throws JSONException {
		this(response, true);
	}

	private InitResponse(byte[] response, boolean save) throws JSONException {
		JSONObject obj = new JSONObject(new String(response, java.nio.charset.StandardCharsets.UTF_8));
		JSONArray array = JsonUtil.getArray("serverurls", obj);
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				serverUrls.add(array.getString(i));
			}
		}
		searchUpdateTime = JsonUtil.getString("srchutime", obj);
		array = JsonUtil.getArray("srchwords", obj);
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				searchWords.add(array.getString(i));
			}
		}
		updateCycle = JsonUtil.getString("updatecycle", obj);
		superRecomText = JsonUtil.getString("superrecomtext", obj);
		tencentAppId = JsonUtil.getString("tencentappid", obj);
		if (!obj.isNull("startlogo")) {
			startLogo = new StartLogoData(obj.getJSONObject("startlogo"));
		}
		// Assigned only after every field is read, so a parse error earlier on never replaces the
		// current instance.
		AppConfig.initResponse = this;
		if (save && savedFile != null) {
			try {
				FileOutputStream out = new FileOutputStream(savedFile);
				try {
					// The raw reply bytes are written rather than a re-encoding, so the next start
					// parses exactly the same input.
					out.write(response);
				} finally {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public int getType() {
		return 20041;
	}

	/** Paths of the request endpoint, the first one in use. */
	public List getServerUrls() {
		return serverUrls;
	}

	public String getSearchUpdateTime() {
		return searchUpdateTime;
	}

	public List getSearchWords() {
		return searchWords;
	}

	/** Days between version checks, as text. */
	public String getUpdateCycle() {
		return updateCycle;
	}

	public String getSuperRecomText() {
		return superRecomText;
	}

	/** null when the server sends no start pictures. */
	public StartLogoData getStartLogo() {
		return startLogo;
	}

	/** The app id of the WeChat SDK; "" when the server sends none. */
	public String getTencentAppId() {
		return tencentAppId;
	}
}
