/*
 * Wraps one entry and an optional statistics event name, and opens the entry through
 * BookClickHandler on click.
 */
package com.norrobex.recom;

import android.content.Context;
import android.view.View;

import com.norrobex.protocol.data.RecInfo;
import com.norrobex.statistics.StatisticsManager;

import jb.activity.mbook.ViewFactory.BookClickHandler;

/**
 * Opens a recommended entry when its view is tapped; event, when given, is counted first.
 */
public class RecInfoClickListener implements View.OnClickListener {

	private final Context context;
	private final RecInfo info;
	private final String event;

	public RecInfoClickListener(Context context, RecInfo info, String event) {
		this.context = context;
		this.info = info;
		this.event = event;
	}

	@Override
	public void onClick(View v) {
		// A null event skips counting; the entry opens either way.
		if (event != null) {
			StatisticsManager.onEvent(event);
		}
		BookClickHandler.getInstance().open(context, info);
	}
}
