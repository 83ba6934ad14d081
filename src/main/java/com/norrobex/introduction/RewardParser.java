/*
 * Parses a reward JSON object into a count and one flat list of RewardItems, all inside the
 * constructor. Items from "top" come before those from "last", each in array order.
 */
package com.norrobex.introduction;

import java.util.ArrayList;
import java.util.List;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RewardParser {
    final RewardHonorView owner;
    private List rewards;
    int rewardCount;

    RewardParser(RewardHonorView p_Owner, String content) throws JSONException {
        owner = p_Owner;
        rewards = new ArrayList();
        JSONObject object = new JSONObject(content);
        if (object != null) {
            rewardCount = JsonUtil.getInt("rewardcount", object);
            // Both arrays must be present: getJSONArray throws JSONException when a key is missing
            // or is not an array, so the constructor fails and no list is produced.
            JSONArray topArray = object.getJSONArray("top");
            JSONArray lastArray = object.getJSONArray("last");
            parseRewards(topArray);
            parseRewards(lastArray);
        }
    }

    final List getRewards() {
        return rewards;
    }

    /**
     * Adds one RewardItem per element of the array. Each starts from the one-argument
     * constructor's defaults and then takes its ggid, username, givemoney and timetip values.
     */
    private void parseRewards(JSONArray array) throws JSONException {
        int length = array.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            if (jsonObject != null) {
                RewardItem rewardItem = new RewardItem(owner);
                rewardItem.userId = JsonUtil.getString("ggid", jsonObject);
                rewardItem.userName = JsonUtil.getString("username", jsonObject);
                rewardItem.giveMoney = JsonUtil.getInt("givemoney", jsonObject);
                rewardItem.timeTip = JsonUtil.getString("timetip", jsonObject);
                rewards.add(rewardItem);
            }
        }
    }
}
