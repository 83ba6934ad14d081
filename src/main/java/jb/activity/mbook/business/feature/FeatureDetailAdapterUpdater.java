/*
 * Shows a loaded feature: adds the header, binds the activity's books to its adapter and list,
 * then hides the loading, network-failure and no-record views.
 */
package jb.activity.mbook.business.feature;

import android.view.View;

/**
 * 刷新专题书籍列表和专题详细信息
 * 
 */

class FeatureDetailAdapterUpdater implements Runnable {
	
	final FeatureDetailActivity activity;
	
	FeatureDetailAdapterUpdater(FeatureDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.addHeader();
		activity.adapter.setItems(activity.books);
		activity.listView.setAdapter(activity.adapter);
		activity.loadingView.setVisibility(View.GONE);
		activity.netFailView.setVisibility(View.GONE);
		activity.notRecordView.setVisibility(View.GONE);
	}

}
