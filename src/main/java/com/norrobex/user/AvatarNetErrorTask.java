/*
 * Runs on the activity's thread after a failed fetch. It hides loading and content, leaving only
 * the network failure view showing.
 */
package com.norrobex.user;

import android.view.View;

/**
 * 头像列表取不到：显示网络失败
 */
class AvatarNetErrorTask implements Runnable {
    final UserAvatarActivity activity;

    AvatarNetErrorTask(UserAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingView.setVisibility(View.GONE);
        activity.scrollView.setVisibility(View.GONE);
        activity.netFailView.setVisibility(View.VISIBLE);
    }
}
