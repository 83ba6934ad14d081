/*
 * Binds rows of the reward honor list. CommonListAdapter calls convert for each row, which casts
 * the row's data to RewardItem and passes it to bindItem. bindItem fills three text views with the
 * masked name, the highlighted amount and the time text.
 */
package com.norrobex.introduction;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.chick.read.R;

import java.util.List;

import jb.activity.mbook.widget.adapter.CommonListAdapter;
import jb.activity.mbook.widget.adapter.CommonViewHolder;

class RewardAdapter extends CommonListAdapter {
    final RewardHonorView owner;

    public RewardAdapter(RewardHonorView p_Owner, Context context, ListView listView, List data, int listItemId) {
        super(context, listView, data, listItemId);
        owner = p_Owner;
    }

    public void bindItem(CommonViewHolder holder, RewardItem rewardItem) {
        holder.setText(R.id.t1, rewardItem.getMaskedName());
        // getMoneyText returns null for an amount of 0 or less, so such rows show an empty t2.
        // Setting the CharSequence directly keeps its highlight span.
        CharSequence rewardText = rewardItem.getMoneyText();
        ((TextView) holder.getView(R.id.t2)).setText(rewardText == null ? "" : rewardText);
        holder.setText(R.id.t3, rewardItem.getTimeTip());
    }

    @Override
    public void convert(CommonViewHolder holder, Object data) {
        bindItem(holder, (RewardItem) data);
    }
}
