package jb.activity.mbook.business.feature;

import android.view.View;

import java.util.ArrayList;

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
		// models grows on the network thread: the list gets its own copy, changed here with the notice
		activity.adapter.setItems(activity.models == null ? null : new ArrayList(activity.models));
		activity.adapter.notifyDataSetChanged();
		activity.loadingView.setVisibility(View.GONE);
		activity.bottomView.setVisibility(View.VISIBLE);
		activity.bottomView.setState(1);
		activity.netFailView.setVisibility(View.GONE);
		activity.notRecordView.setVisibility(View.GONE);
	}

}
