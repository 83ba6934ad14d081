package com.chick.read.bookserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the book server: one request as the handlers read it. Query and form parameters
 * (name → first value), the values sent with an empty name in their order (requests 4516, 4560 do
 * that), and a POSTed JSON object's fields.
 */
public final class Req {

	public final String method;
	public final String path;
	public final Map params = new LinkedHashMap();
	public final List unnamed = new ArrayList();
	public final Map headers = new LinkedHashMap();

	Req(String method, String path, String query, String body, String contentType) {
		this.method = method;
		this.path = path;
		parseQuery(query);
		if (body != null && body.trim().length() > 0) {
			String trimmed = body.trim();
			if (trimmed.startsWith("{")) {
				Map fields = (Map) Json.parse(trimmed);
				for (Object key : fields.keySet()) {
					Object value = fields.get(key);
					params.put(key, value instanceof String || value == null ? value : Json.write(value));
				}
			} else {
				parseQuery(trimmed);
			}
		}
	}

	private void parseQuery(String query) {
		if (query == null || query.length() == 0) {
			return;
		}
		String[] pairs = query.split("&");
		for (int i = 0; i < pairs.length; i++) {
			if (pairs[i].length() == 0) {
				continue;
			}
			int eq = pairs[i].indexOf('=');
			String name = decode(eq < 0 ? pairs[i] : pairs[i].substring(0, eq));
			String value = eq < 0 ? "" : decode(pairs[i].substring(eq + 1));
			if (name.length() == 0) {
				unnamed.add(value);
			} else if (!params.containsKey(name)) {
				params.put(name, value);
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** The parameter's text, or def when it is absent or empty. */
	public String param(String name, String def) {
		Object v = params.get(name);
		return v == null || v.toString().length() == 0 ? def : v.toString();
	}

	/** The parameter as a number, or def when it is absent or not a number. */
	public int intParam(String name, int def) {
		try {
			return Integer.parseInt(param(name, "").trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The i-th value sent with an empty name, as a number. */
	public int unnamed(int index, int def) {
		if (index >= unnamed.size()) {
			return def;
		}
		try {
			return Integer.parseInt(((String) unnamed.get(index)).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public String header(String name) {
		Object v = headers.get(name.toLowerCase());
		return v == null ? "" : v.toString();
	}

	/** The page asked for (pn or page), at least 1. */
	public int page() {
		int pn = intParam("pn", intParam("page", 1));
		return pn < 1 ? 1 : pn;
	}
}
