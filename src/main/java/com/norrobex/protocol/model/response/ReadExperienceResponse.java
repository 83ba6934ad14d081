/*
 * Keeps the parsed JSON of a reading-summary reply and reads each figure from it on every call, so
 * nothing is copied into fields; a missing figure reads as 0 or as an empty string.
 */
package com.norrobex.protocol.model.response;

import com.norrobex.protocol.response.JsonUtil;
import com.norrobex.protocol.response.ProtocolResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阅读经历: the user's reading summary (request 4557).
 */
public class ReadExperienceResponse implements ProtocolResponse {

	private final JSONObject data;

	public ReadExperienceResponse(byte[] response) throws JSONException {
		// A body that is not a JSON object throws here, so every instance holds a parsed object.
		data = new JSONObject(new String(response, java.nio.charset.StandardCharsets.UTF_8));
	}

	public int getType() {
		return 20046;
	}

	/** Percent of readers this one has beaten. */
	public int getWin() {
		return JsonUtil.getInt("win", data);
	}

	/** Books read. */
	public int getReaded() {
		return JsonUtil.getInt("readed", data);
	}

	/** Reviews written. */
	public int getReview() {
		return JsonUtil.getInt("review", data);
	}

	/** Minutes of reading. */
	public int getReadTime() {
		// The screen splits this value into hours and minutes; for example, 135 shows as 2 and 15.
		return JsonUtil.getInt("readtime", data);
	}

	/** Days with reading. */
	public int getReadDay() {
		return JsonUtil.getInt("readday", data);
	}

	/** Favourite time of day, e.g. "21:00-23:00". */
	public String getLoveTime() {
		return JsonUtil.getString("lovetime", data);
	}

	/** Last reading, yyyyMMddHHmmss. */
	public String getLastOpenTime() {
		return JsonUtil.getString("lastopentime", data);
	}

	/** Words read. */
	public int getReadCount() {
		return JsonUtil.getInt("readcount", data);
	}

	/** Name of the category under key (c1..c5, most read first); null when there is none. */
	public String getCategoryName(String key) {
		// optJSONObject gives null when the key is missing or is not an object, hence the null
		// result; an object without a name gives an empty string instead.
		JSONObject category = data.optJSONObject(key);
		return category == null ? null : JsonUtil.getString("name", category);
	}

	/** Percent of the books read that fall in the category under key. */
	public int getCategoryValue(String key) {
		JSONObject category = data.optJSONObject(key);
		// A missing or non-object category gives 0 rather than throwing.
		return category == null ? 0 : JsonUtil.getInt("value", category);
	}
}
