/*
 * Background thread that parses a reward response body and passes the count and entries to the
 * reward view.
 */
package com.norrobex.introduction;

import com.norrobex.protocol.response.CommentResponse;

import org.json.JSONException;

class RewardLoadThread extends Thread {
    final RewardHonorView owner;
    private final CommentResponse request;

    RewardLoadThread(RewardHonorView p_Owner, CommentResponse p_Request) {
        super();
        owner = p_Owner;
        request = p_Request;
    }

    @Override
    public void run() {
        super.run();
        try {
            // The response body is the JSON text. A JSONException from RewardParser skips both
            // updates below, so the view keeps its old data.
            RewardParser parser = new RewardParser(owner, request.getBody());
            owner.updateRewardCount(parser.rewardCount);
            owner.rewardAdapter.setData(parser.getRewards(), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
