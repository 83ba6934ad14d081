package jb.activity.mbook.business.feature;

import android.view.View;

/**
 * 专题列表页刷新
 * 
 */

class FeatureListUpdater implements Runnable {
	
	final FeatureActivity activity;
	
	FeatureListUpdater(FeatureActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.adapter.setItems(activity.models);
		activity.adapter.notifyDataSetChanged();
		activity.loadingView.setVisibility(View.GONE);
		activity.bottomView.setVisibility(View.VISIBLE);
		activity.bottomView.setState(1);
		activity.netFailView.setVisibility(View.GONE);
		activity.notRecordView.setVisibility(View.GONE);
	}

}
