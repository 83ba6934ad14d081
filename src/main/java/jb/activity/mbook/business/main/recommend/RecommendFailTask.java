/*
 * Switches the recommend page to its network-failure state when a load ends with no items added.
 */
package jb.activity.mbook.business.main.recommend;

import android.view.View;

import jb.activity.mbook.widget.InfoViewState;

/**
 * 推荐页载入错误
 */

class RecommendFailTask implements Runnable {
    final RecommendFragment fragment;

    RecommendFailTask(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // recycleChildViews leaves only bannerView, so one child means no item was added since.
        if (fragment.contentLayout.getChildCount() == 1) {
            fragment.contentLayout.setVisibility(View.GONE);
            fragment.infoView.setState(InfoViewState.NETFAILURE);
        }
    }
}
