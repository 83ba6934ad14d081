/*
 * Runs on the activity's thread with one reply. A DataList is split by pay type into two lists for
 * the activity's two sections, and then the content view replaces the loading and error views. A
 * StatusReply shows its message and refreshes the user on status 1.
 */
package com.norrobex.user;

import android.view.View;

import com.norrobex.account.AccountManager;
import com.norrobex.protocol.base.reply.StatusReply;
import com.norrobex.protocol.data.DataItem;
import com.norrobex.protocol.response.DataList;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 头像回复（在主线程）：4487 的头像列表分成免费的系统头像和要买的头像；4488 换头像/买头像的结果提示出来
 */
class AvatarDataTask implements Runnable {
    final UserAvatarActivity activity;
    private final ProtocolResponse response;

    AvatarDataTask(UserAvatarActivity activity, ProtocolResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        if (response instanceof DataList) {
            List list = ((DataList) response).getDataList();
            ArrayList sysList = new ArrayList();
            ArrayList buyList = new ArrayList();
            // A null list leaves both lists empty, and the content is still shown.
            for (int i = 0; list != null && i < list.size(); i++) {
                DataItem item = (DataItem) list.get(i);
                // Pay type 0 goes to the first list; any other value, for example 2, goes to the
                // second.
                if (item.getPayType() == 0) {
                    sysList.add(item);
                } else {
                    buyList.add(item);
                }
            }
            activity.setSysDataToView(sysList);
            activity.setBuyDataToView(buyList);
            activity.loadingView.setVisibility(View.GONE);
            activity.netFailView.setVisibility(View.GONE);
            // The content is shown last, after both sections have their data.
            activity.scrollView.setVisibility(View.VISIBLE);
        } else if (response instanceof StatusReply) {
            String message = ((StatusReply) response).getMessage();
            if (message != null && message.length() > 0) {
                // Null or empty messages show nothing.
                ToastUtil.show(activity, message, 0);
            }
            // a choice made: the user (the header's avatar) is fetched again
            if (((StatusReply) response).getStatus() == 1) {
                AccountManager.getInstance().refreshUser(true, false);
            }
        }
    }
}
