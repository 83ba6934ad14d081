/*
 * Parses one page of comments from a JSON string into two lists of CommentInfo. Each entry is
 * tagged with its group type so TopicCommentAdapter can title the groups. Missing arrays are
 * skipped. A JSONException, such as a missing "data" object, stops parsing and is only printed,
 * leaving whatever was read before it.
 */
package jb.activity.mbook.business.topic;

import com.norrobex.protocol.response.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a topic's comments ({"data":{"hotComments":[...],"comments":[...],"maxPage":N}}):
 * hot comments get type 1, the others type 2. A reply that does not parse gives empty lists.
 */
public class CommentPageData {
	private final ArrayList hotComments = new ArrayList();
	private final ArrayList comments = new ArrayList();
	private int pageCount;

	public CommentPageData(String json) {
		try {
			JSONObject data = new JSONObject(json).getJSONObject("data");
			// Read before the arrays, so it is set even if an array entry later fails. It stays 0
			// when "data" is missing.
			pageCount = JsonUtil.getInt("maxPage", data);
			read(data.optJSONArray("hotComments"), 1, hotComments);
			read(data.optJSONArray("comments"), 2, comments);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static void read(JSONArray array, int type, ArrayList into) throws JSONException {
		// optJSONArray returns null when the key is absent or not an array; the null check in the
		// loop condition turns that into zero entries.
		for (int i = 0; array != null && i < array.length(); i++) {
			CommentInfo info = new CommentInfo(array.getJSONObject(i));
			info.setType(type);
			into.add(info);
		}
	}

	public ArrayList getHotComments() {
		return hotComments;
	}

	public ArrayList getComments() {
		return comments;
	}

	public int getPageCount() {
		return pageCount;
	}
}
