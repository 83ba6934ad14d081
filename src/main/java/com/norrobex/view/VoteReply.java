/*
 * Static helpers that parse a vote reply's raw JSON and pull out its data object, whether it is
 * embedded or sent as a JSON string. Both helpers go through dataObject, which gives null for a
 * response that is not a CommentResponse, is not valid JSON or has no data.
 */
package com.norrobex.view;

import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.JsonUtil;
import com.norrobex.protocol.response.ProtocolResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a vote reply, {"code":..,"data":{..,"notice":..}}, which the net layer hands over as raw
 * JSON (a CommentResponse).
 */
final class VoteReply {

	private VoteReply() {
	}

	/**
	 * The "data" object as JSON text (the question reply sends it as a string of JSON); "" when there is none.
	 */
	static String data(ProtocolResponse response) {
		JSONObject data = dataObject(response);
		return data == null ? "" : data.toString();
	}

	/**
	 * data.notice; "" when absent.
	 */
	static String notice(ProtocolResponse response) {
		return JsonUtil.getString("notice", dataObject(response));
	}

	private static JSONObject dataObject(ProtocolResponse response) {
		if (!(response instanceof CommentResponse)) {
			return null;
		}
		try {
			JSONObject reply = new JSONObject(((CommentResponse) response).getContent());
			// A string value is parsed a second time, so "data":"{\"notice\":\"ok\"}" becomes an
			// object; otherwise optJSONObject gives the object, or null when data is missing or of
			// another type.
			return reply.opt("data") instanceof String ? new JSONObject(reply.getString("data")) : reply.optJSONObject("data");
		} catch (JSONException e) {
			// Malformed outer or inner JSON is handled like a missing data object.
			return null;
		}
	}
}
