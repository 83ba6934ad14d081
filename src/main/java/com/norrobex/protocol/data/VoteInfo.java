/*
 * Builds a question's vote state from its JSON: the total, the single-choice flag, the voted flag
 * and one VoteOption for each entry of the options array, in array order.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.response.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投票信息: the options and counts of a question, whether it takes one choice and whether the
 * user has voted.
 */
public class VoteInfo {

	private int total;
	private boolean singleChoice;
	private boolean voted;
	/**
	 * Always non-null; it stays empty when the reply has no options array.
	 */
	private List options = new ArrayList();

	public VoteInfo(JSONObject json) throws JSONException {
		total = JsonUtil.getInt("total", json);
		singleChoice = JsonUtil.getBoolean("single", json);
		voted = JsonUtil.getBoolean("voted", json);
		JSONArray array = JsonUtil.getArray("options", json);
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// getJSONObject throws JSONException if an entry is not an object, and that aborts
				// the whole constructor.
				options.add(new VoteOption(array.getJSONObject(i)));
			}
		}
	}

	/** VoteOption each. */
	public List getOptions() {
		return options;
	}

	/** How many users voted. */
	public int getTotal() {
		return total;
	}

	public boolean isSingleChoice() {
		return singleChoice;
	}

	public boolean isVoted() {
		return voted;
	}

	/**
	 * Lets the client mark the question as voted without parsing a new reply.
	 */
	public void setVoted(boolean voted) {
		this.voted = voted;
	}
}
