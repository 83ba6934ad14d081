/*
 * Reads a level reward's value and level id from JSON; these are the two values the reward is
 * claimed with.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONObject;

/**
 * 等级奖励: a reward of a member level, claimed with its value and level id (request 4560).
 */
public class RewardItem {

	private String value;
	private int levelId;

	public RewardItem(JSONObject json) {
		value = JsonUtil.getString("value", json);
		levelId = JsonUtil.getInt("levelid", json);
	}

	public String getValue() {
		return value;
	}

	public int getLevelId() {
		return levelId;
	}
}
