/*
 * Counts each app start in the local statistics.
 */
package com.evrotia.report;

import android.content.Context;

import com.norrobex.statistics.StatisticsManager;

/**
 * Usage report: each start of the app is counted in the local statistics.
 */
public class ReportAgent {

	public void start(Context context) {
		// Initialises statistics before recording, because the record needs it ready.
		StatisticsManager.init(context);
		StatisticsManager.record("app_start");
	}
}
