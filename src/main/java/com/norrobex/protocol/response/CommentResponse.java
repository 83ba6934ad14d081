/*
 * Keeps a reply body as UTF-8 text and hands it out unchanged under four getter names; only
 * getCode looks inside it.
 */
package com.norrobex.protocol.response;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply handed over as it came (JSON text); its body is read under several names.
 */
public class CommentResponse implements ProtocolResponse {

	private final String content;

	public CommentResponse(byte[] body) {
		String text;
		try {
			text = new String(body, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this fallback to the default charset is
			// there only because the constructor declares the checked exception.
			text = new String(body);
		}
		this.content = text;
	}

	/** No type of its own: 0. */
	public int getType() {
		return 0;
	}

	/** The reply's top-level "code" (0 when it has none). */
	public int getCode() {
		// Parses the text again on each call; text that is not a JSON object, or that has no
		// numeric code, gives 0.
		try {
			return new JSONObject(content).optInt("code", 0);
		} catch (JSONException e) {
			return 0;
		}
	}

	public String getContent() {
		return content;
	}

	public String getBody() {
		return content;
	}

	public String getData() {
		return content;
	}

	public String getJson() {
		return content;
	}
}
