/*
 * Shows the charge description from the SDK's content information on the detail page.
 */
package com.jb.cmreader.introduction;

import android.os.Bundle;

import com.cmread.sdk.model.ContentInfo;

/**
 * The SDK's content information arrived: its charge description goes on the detail page.
 */
class ContentLoadedTask implements Runnable {
	final CMReadBookIntroductionActivity activity;
	private final Object data;

	ContentLoadedTask(CMReadBookIntroductionActivity activity, Object data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public void run() {
		// Only a Bundle holding a ContentInfo under "contentInfo" is used. Anything else leaves
		// the charge view as it was.
		if (data instanceof Bundle) {
			Object info = ((Bundle) data).get("contentInfo");
			if (info instanceof ContentInfo) {
				activity.headerView.setChargeDesc(((ContentInfo) info).getChargeDesc());
			}
		}
	}
}
