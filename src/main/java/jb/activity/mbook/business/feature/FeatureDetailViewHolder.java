/*
 * Keeps one book row's name, author, summary and cover views so FeatureDetailAdapter.getView skips
 * repeated lookups; it is stored as the row's tag.
 */
package jb.activity.mbook.business.feature;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 专题包含书籍列表视图封装类
 * 
 */

class FeatureDetailViewHolder {
	
	TextView nameView;
	TextView authorView;
	TextView summaryView;
	ImageView coverView;
	
	final FeatureDetailAdapter adapter;
	
    FeatureDetailViewHolder(FeatureDetailAdapter adapter){
    	this.adapter = adapter;
    }

}
