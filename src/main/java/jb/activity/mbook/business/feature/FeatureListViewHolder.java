/*
 * Keeps a feature row's title, summary, cover and issue-number views, found once when
 * FeatureListAdapter inflates the row.
 */
package jb.activity.mbook.business.feature;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 专题列表视图封装类
 * 
 */

class FeatureListViewHolder {
	
	TextView titleView;//专题标题
	TextView summaryView;//专题简介
	ImageView coverView;//专题封面
	TextView numView;//专题期号
	
	final FeatureListAdapter adapter;

	FeatureListViewHolder(FeatureListAdapter adapter) {
		this.adapter = adapter;
	}

}
