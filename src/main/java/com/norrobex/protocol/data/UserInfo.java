/*
 * Reads the logged-in user's account data from one JSON object; all fields are fixed once built.
 * Several getters are aliases: getId returns the gg number, not userId, getNickname matches
 * getNickName, and getHeadUrl matches getAvatarUrl. Level, level name and experience stay text,
 * while the coin count and balance are ints.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONObject;

/**
 * 用户信息: the logged-in user as the account screens show it: names, avatar, level, experience,
 * coins (guli) and balance. The gg number is the account's id on requests.
 */
public class UserInfo {

	private String userId;
	/**
	 * The "gg" value that getId returns; code that needs the "userid" value must call getUserId
	 * instead.
	 */
	private String ggNum;
	private String userName;
	private String nickName;
	private String avatarUrl;
	private String level;
	private String levelName;
	private String experience;
	private int guliCount;
	private int balance;
	/**
	 * Read from the same reply as the other fields and returned unchanged by getSessionKey.
	 */
	private String sessionKey;

	public UserInfo(JSONObject json) {
		userId = JsonUtil.getString("userid", json);
		ggNum = JsonUtil.getString("gg", json);
		userName = JsonUtil.getString("username", json);
		nickName = JsonUtil.getString("nickname", json);
		avatarUrl = JsonUtil.getString("avatarurl", json);
		level = JsonUtil.getString("level", json);
		levelName = JsonUtil.getString("levelname", json);
		experience = JsonUtil.getString("experience", json);
		guliCount = JsonUtil.getInt("guli", json);
		balance = JsonUtil.getInt("balance", json);
		sessionKey = JsonUtil.getString("sessionkey", json);
	}

	public String getUserId() {
		return userId;
	}

	public String getGgNum() {
		return ggNum;
	}

	/**
	 * Returns ggNum, so the id seen through getId differs from the one getUserId returns.
	 */
	public String getId() {
		return ggNum;
	}

	public String getUserName() {
		return userName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getNickname() {
		return nickName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getHeadUrl() {
		return avatarUrl;
	}

	public String getLevel() {
		return level;
	}

	public String getLevelName() {
		return levelName;
	}

	public String getExperience() {
		return experience;
	}

	public int getGuliCount() {
		return guliCount;
	}

	public int getBalance() {
		return balance;
	}

	public String getSessionKey() {
		return sessionKey;
	}
}
