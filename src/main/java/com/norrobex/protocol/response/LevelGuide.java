/*
 * Parses a level response into score fields, a level id and name, a rewards description and a list
 * of RewardItem entries. All of the work is done inline in the constructor: scalar fields first,
 * then the "rewards" array when it is present and not JSON null. Any JSONException raised while
 * reading, including one from a reward element, is replaced by one with a fixed message.
 */
package com.norrobex.protocol.response;

import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.data.RewardItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 级别数据
 * 
 */
public class LevelGuide implements ProtocolResponse {

	private String href;
	private String ggCode;
	private int levelId;
	private int score;
	private int oldScore;
	private int upScore;
	private int maxScore;
	private String levelName;
	private String rewardsDetail;
	/**
	 * Stays null when "rewards" is absent or JSON null; an empty array yields an empty list.
	 */
	private List rewards;
	
	public LevelGuide(byte[] response){
		String strJSON = new String(response);
		try {
			JSONObject obj = new JSONObject(strJSON);
			if(obj != null){
				href = JsonUtil.getString("href", obj);
				ggCode = JsonUtil.getString("gg", obj);
				levelId =  JsonUtil.getInt("levelid", obj);
				score = JsonUtil.getInt("score", obj);
				oldScore = JsonUtil.getInt("oldscore", obj);
				upScore =  JsonUtil.getInt("upscore", obj);
				maxScore =  JsonUtil.getInt("maxscore", obj);
				levelName =  JsonUtil.getString("levelname", obj);
				rewardsDetail =  JsonUtil.getString("rewardsdetail", obj);
				if (!obj.isNull("rewards")) {
					JSONArray arry = obj.getJSONArray("rewards");
					// Created only inside the null check, which is what keeps rewards null rather
					// than empty for a missing array.
					rewards = new ArrayList();
					int len = arry.length();
					for (int i = 0; i < len; i++) {
						JSONObject item = arry.getJSONObject(i);
						RewardItem reward = new RewardItem(item);
						rewards.add(reward);
					}
				}
			}
		} catch (JSONException e) {
			throw sneakyThrow(new JSONException("!!!!!DCLevelGuide解释JSON数据异常!!!!!"));
		}
	}
	
	@Override
	public int getType() {
		return 20035;
	}
	public int getScore() {
		return score;
	}
	public int getUpScore() {
		return upScore;
	}
	public String getLevelName() {
		return levelName;
	}
	public String getRewardsDetail() {
		return rewardsDetail;
	}
	public int getMaxScore() {
		return maxScore;
	}
	public List getRewards() {
		return rewards;
	}
	public int getOldScore() {
		return oldScore;
	}

	// 抛出受检异常而无需在签名中声明
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Never returns normally; the cast to T compiles as unchecked, letting the exception pass
		// without a throws clause.
		throw (T) thrown;
	}
}
