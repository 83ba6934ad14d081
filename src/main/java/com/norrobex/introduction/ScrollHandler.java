/*
 * Advances the reward list by one row for each message it receives and wraps back to the top near
 * the end. The view's rewardCount is the index of the row being brought to the top.
 */
package com.norrobex.introduction;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ScrollHandler extends Handler {
    final RewardHonorView view;

    ScrollHandler(RewardHonorView p_View, Looper l) {
        super(l);
        view = p_View;
    }

    @SuppressLint("NewApi")
    private void scrollNext() {
        view.rewardList.smoothScrollToPositionFromTop(view.rewardCount, 0, 300);
    }

    @Override
    public void handleMessage(Message msg) {
        // Lists of 2 rows or fewer never move.
        if (view.rewardAdapter.getCount() > 2) {
            // With 5 rows the limit is 3, so the index runs 0, 1, 2, 3 and then jumps back to 0
            // without animation.
            if (view.rewardCount >= view.rewardAdapter.getCount() - 2) {
                view.rewardCount = 0;
                view.rewardList.setSelection(view.rewardCount);
            } else {
                view.rewardCount++;
                // API 11 and later scroll smoothly over 300 ms to put the row at the top; older
                // versions jump straight to it.
                if (Build.VERSION.SDK_INT >= 11) {
                    scrollNext();
                } else {
                    view.rewardList.setSelection(view.rewardCount);
                }
            }
        }
    }
}
