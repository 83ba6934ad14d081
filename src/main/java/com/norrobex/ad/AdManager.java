/*
 * Keeps one process-wide map from ad position to AdInfo and shows the ad for a position as a
 * full-screen dialog. The FullScreenAdManager flag stops a second ad from opening while one is up.
 */
package com.norrobex.ad;

import android.util.SparseArray;

import com.norrobex.BaseActivity;

/**
 * Full-screen ads of the main screen: position 1 over the shelf, 2 over the store's first tab.
 * The ad service is a plain stand-in here (ads are off): it serves no ad, so requestAds keeps
 * none and show finds nothing to show.
 */
public class AdManager {
	private static AdManager instance;
	/** position → AdInfo served for it */
	private final SparseArray ads = new SparseArray();

	public static synchronized AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	/** Asks the ad service for the ads of the day; the stand-in serves none. */
	public void requestAds() {
		// Nothing is put back after clearing, so show finds no ad for any position.
		ads.clear();
	}

	/** Shows the ad of a position over the activity, unless there is none or one is showing. */
	public void show(BaseActivity activity, int position) {
		AdInfo ad = (AdInfo) ads.get(position);
		if (ad == null || FullScreenAdManager.getInstance().isShowing()) {
			return;
		}
		FullScreenAdDialog dialog = new FullScreenAdDialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		// The flag is set only when bindAd succeeds, right before the dialog shows.
		if (dialog.bindAd(ad, position)) {
			FullScreenAdManager.getInstance().setShowing(true);
			dialog.show();
		}
	}
}
