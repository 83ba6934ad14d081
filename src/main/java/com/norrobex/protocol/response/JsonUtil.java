/*
 * Static readers over org.json that turn a null object, a missing key or a JSON-null value into a
 * default, so response constructors can read optional fields without try/catch.
 */
package com.norrobex.protocol.response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON 读取工具: a missing or null field gives 0, false, "" or null instead of an exception.
 * Responses may extend it to call the readers unqualified.
 */
public class JsonUtil {

	public static int getInt(String name, JSONObject json) {
		// isNull covers both a missing key and an explicit null; optInt then also converts a
		// numeric string, so "12" reads as 12 and a non-numeric value reads as 0.
		if (json == null || json.isNull(name)) {
			return 0;
		}
		return json.optInt(name, 0);
	}

	public static long getLong(String name, JSONObject json) {
		if (json == null || json.isNull(name)) {
			return 0;
		}
		return json.optLong(name, 0);
	}

	public static float getFloat(String name, JSONObject json) {
		if (json == null || json.isNull(name)) {
			return 0;
		}
		return (float) json.optDouble(name, 0);
	}

	public static boolean getBoolean(String name, JSONObject json) {
		if (json == null) {
			return false;
		}
		// No isNull check is needed here, because optBoolean already returns the default for a
		// missing, null or non-boolean value.
		return json.optBoolean(name, false);
	}

	public static String getString(String name, JSONObject json) {
		if (json == null || json.isNull(name)) {
			return "";
		}
		// A non-string value comes back as its text; for example, 5 reads as "5".
		return json.optString(name, "");
	}

	public static String optString(String name, JSONObject json) {
		return getString(name, json);
	}

	/** The array under name, or null when absent. */
	public static JSONArray getArray(String name, JSONObject json) {
		if (json == null || json.isNull(name)) {
			return null;
		}
		// Also null when the value exists but is not an array.
		return json.optJSONArray(name);
	}

	public static JSONArray getJSONArray(String name, JSONObject json) {
		return getArray(name, json);
	}
}
