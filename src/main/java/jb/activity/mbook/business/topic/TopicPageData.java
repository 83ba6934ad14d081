/*
 * Parses a JSON string into TopicPage entries, in order. A missing pageInfo or pages key yields no
 * pages. A JSONException, such as a missing data object or a non-object entry, is printed and
 * stops the loop, keeping the pages read before it.
 */
package jb.activity.mbook.business.topic;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A topic's pages ({"data":{"pageInfo":{"pages":[{"image":..,"text":..}]}}}). A reply that does
 * not parse gives no pages.
 */
public class TopicPageData {
	private final TopicPageInfo pageInfo = new TopicPageInfo();

	public TopicPageData(String json) {
		try {
			JSONObject data = new JSONObject(json).getJSONObject("data");
			JSONObject info = data.optJSONObject("pageInfo");
			// optJSONObject and optJSONArray return null for a missing key, so the chain ends in a
			// null array and the loop runs zero times.
			JSONArray pages = info == null ? null : info.optJSONArray("pages");
			for (int i = 0; pages != null && i < pages.length(); i++) {
				JSONObject page = pages.getJSONObject(i);
				pageInfo.getPages().add(new TopicPage(JsonUtil.getString("image", page), JsonUtil.getString("text", page)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public TopicPageInfo getPageInfo() {
		return pageInfo;
	}
}
