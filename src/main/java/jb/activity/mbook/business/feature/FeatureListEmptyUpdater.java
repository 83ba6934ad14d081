/*
 * Same steps as FeatureListEmptyStateTask: a list that already holds models stays on screen
 * without the failure view, and only the bottom view's state changes to 2.
 */
package jb.activity.mbook.business.feature;

import android.view.View;

/**
 * 专题列表页数据为空状态提示
 * 
 */

class FeatureListEmptyUpdater implements Runnable {

	final FeatureActivity activity;

	FeatureListEmptyUpdater(FeatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingView.setVisibility(View.GONE);
		if (activity.models == null || activity.models.size() == 0) {
			activity.netFailView.setVisibility(View.VISIBLE);
		}

		activity.bottomView.setState(2);
		activity.notRecordView.setVisibility(View.GONE);

	}

}
