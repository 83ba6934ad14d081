/*
 * Applies one network response to RecommendFragment's views and runs on the fragment's handler,
 * where handleData posts it. A response with code 20009 from the fragment's current request is
 * routed by style to the tab bar, the banner or a new item view. Any non-null response that gets
 * past these checks ends by showing the content layout and hiding the info view.
 */
package jb.activity.mbook.business.main.recommend;

import android.view.View;

import com.norrobex.net.NetRequest2;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.ProtocolItem;
import jb.activity.mbook.widget.InfoViewState;

/**
 * 主线程中更新推荐页视图数据
 */

class RecommendDataTask implements Runnable {
    final RecommendFragment fragment;
    private final ProtocolResponse response;
    private final NetRequest2 request;

    RecommendDataTask(RecommendFragment fragment, ProtocolResponse response,
                      NetRequest2 request) {
        this.fragment = fragment;
        this.response = response;
        this.request = request;
    }

    @Override
    public void run() {
        if (response == null) {
            return;
        }
        if (response.getProtocolCode() == 20009) {
            ((ProtocolItem) response).rawData = null;
            if (request == null) {
                return;
            }
            // Identity check: a response to any request other than the latest one made by
            // requestData returns without touching the views.
            if (fragment.currentRequest == null || request != fragment.currentRequest) {
                return;
            }
            int viewType = ((ProtocolItem) response).getStyle();
            if (viewType == 9) {
                fragment.recycleChildViews();
                fragment.tabView.setData((ProtocolItem) response);
            } else if (viewType == 1) {
                fragment.bannerView.setVisibility(View.VISIBLE);
                fragment.bannerView.setData((ProtocolItem) response);
            } else {
                View view = fragment.obtainView((ProtocolItem) response);
                if (view != null) {
                    fragment.contentLayout.addView(view);
                }
            }
        }
        fragment.contentLayout.setVisibility(View.VISIBLE);
        fragment.infoView.setState(InfoViewState.GONE);
    }
}
