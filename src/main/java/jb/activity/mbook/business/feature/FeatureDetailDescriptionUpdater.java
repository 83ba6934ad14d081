/*
 * Decides whether the feature summary is folded to two lines under a down arrow or shown in full,
 * by comparing its length with twice the activity's countWords result.
 */
package jb.activity.mbook.business.feature;

import android.view.View;

import com.chick.read.R;

/**
 * 专题描述刷新，根据设定的行数总字数判断是否折叠
 * 
 */

class FeatureDetailDescriptionUpdater implements Runnable {
	
	final FeatureDetailActivity activity;
	
	FeatureDetailDescriptionUpdater(FeatureDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int numa = activity.countWords(activity.summaryView);
		// For example, if countWords returns 20, a 39-character summary is shown in full with no
		// arrow, while one of 40 is folded.
		if (activity.feature.getSummary().length() < 2 * numa) {
			activity.summaryView.setClickable(false);
			activity.summaryView.setMaxLines(Integer.MAX_VALUE);
			activity.expandArrow.setVisibility(View.GONE);
		} else {
			activity.summaryView.setClickable(true);
			activity.summaryView.setMaxLines(2);
			activity.expandArrow.setImageDrawable(activity.getResources().getDrawable(R.drawable.bg_expand_down));
			activity.expandArrow.setVisibility(View.VISIBLE);
		}
		activity.summaryView.setText(activity.feature.getSummary());
	}

}
