/*
 * Counts the event first when one is given, then sends the tab's link to the strip's tabListener.
 */
package com.norrobex.recom;

import android.view.View;

import com.norrobex.protocol.data.RecInfo;
import com.norrobex.statistics.StatisticsManager;

/**
 * A tab of the tab strip: hands the tab's link to the strip's callback; event, when given, is
 * counted.
 */
class TabClickListener implements View.OnClickListener {

	final BookRecomTabView tabView;
	private final RecInfo info;
	private final String event;

	TabClickListener(BookRecomTabView tabView, RecInfo info, String event) {
		this.tabView = tabView;
		this.info = info;
		this.event = event;
	}

	@Override
	public void onClick(View v) {
		if (event != null) {
			StatisticsManager.onEvent(event);
		}
		// A strip with no listener yet ignores the tap, but the event is still counted.
		if (tabView.tabListener != null) {
			tabView.tabListener.onTabClick(info.getLinkUrl());
		}
	}
}
