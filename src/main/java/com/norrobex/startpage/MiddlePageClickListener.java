/*
 * Handles the middle page's button: when the download box is ticked it starts the app download
 * with a toast, then always moves the start flow on through toNextContent and logs a click event.
 */
package com.norrobex.startpage;

import android.view.View;

import com.chick.read.R;
import com.norrobex.statistics.StatisticsManager;

class MiddlePageClickListener implements View.OnClickListener{
	final StartActivity activity;
	private final MiddlePageView view;
	
	MiddlePageClickListener(StartActivity activity, MiddlePageView view){
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		if (view.downCheckBox.isChecked()){
			String url = "http://api.np.mobilem.360.cn/redirect/down?sid=1755765&from=10030103"; 
			activity.startDownload(url, R.string.startactivity_6, R.string.startactivity_7);
		}
		activity.toNextContent();
		StatisticsManager.onEvent("start_page_click_count");
	}
}
