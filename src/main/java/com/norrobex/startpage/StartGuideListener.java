/*
 * Receives the guide pager's button callbacks, logs a statistics event for each and moves the
 * start flow on through next(). The free-download button logs the same event as "into", and when
 * an update is flagged it also starts the download after advancing.
 */
package com.norrobex.startpage;

import android.view.View;

import com.chick.read.R;
import com.norrobex.statistics.StatisticsManager;
import jb.activity.mbook.business.pager.FunctionPagerListener;

class StartGuideListener implements FunctionPagerListener{
	final StartActivity activity;
	
	StartGuideListener(StartActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onSkipClick(View v) {
		StatisticsManager.onEvent("user_guide_page_skip");
		activity.next();
	}

	@Override
	public void onIntoClick(View v) {
		StatisticsManager.onEvent("user_guide_page_into");
		activity.next();		
	}

	@Override
	public void onFreeDownClick(View v) {
		StatisticsManager.onEvent("user_guide_page_into");
		activity.next();
		if (activity.hasUpdate){
			String url = "http://downloads.example/dynamic/launcher_ex.apk"; 
			activity.startDownload(url,R.string.startactivity_8, R.string.startactivity_9);
		}
	}
}
