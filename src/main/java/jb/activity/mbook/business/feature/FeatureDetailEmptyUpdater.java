/*
 * Switches the detail page to its failure state: it hides the loading and no-record views and
 * shows the network-failure view, without looking at the books.
 */
package jb.activity.mbook.business.feature;

import android.view.View;

/**
 * 专题书籍列表页加载失败状态提示
 * 
 */

class FeatureDetailEmptyUpdater implements Runnable {
	
	final FeatureDetailActivity activity;
	
	FeatureDetailEmptyUpdater(FeatureDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingView.setVisibility(View.GONE);
		activity.netFailView.setVisibility(View.VISIBLE);
		activity.notRecordView.setVisibility(View.GONE);
	}

}
