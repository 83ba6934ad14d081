/*
 * Holds the widgets of one app item and the AppInfo bound to it. It also acts as the download
 * listener that moves the item's progress text and bar.
 */
package com.norrobex.slidemenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrobex.download.DownloadListener;
import com.norrobex.download.DownloadTask;
import com.norrobex.protocol.data.AppInfo;

class AppItemHolder implements DownloadListener {
	TextView progressText;
	ImageView iconView;
	ProgressBar progressBar;
	/**
	 * Reassigned on each bind, because item views are reused for different positions.
	 */
	AppInfo appInfo;
	final BookShelfSlideMenuFreeGuLiItemView owner;

	AppItemHolder(BookShelfSlideMenuFreeGuLiItemView freeGuLiItemView) {
		owner = freeGuLiItemView;
	}

	public void onDownloadError(DownloadTask task, int ec, Exception e) {
		
	}

	public void onDownloadFinish(DownloadTask task) {

		progressText.setVisibility(View.GONE);
		// INVISIBLE keeps the bar's space in the layout, while the GONE text gives its space up.
		progressBar.setVisibility(View.INVISIBLE);
		
	}

	public void onProgress(DownloadTask task, int progress) {
		progressText.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		// Example: progress 42 shows "42%" and moves the bar to 42.
		progressText.setText(progress + "%");
		progressBar.setProgress(progress);
	}

}
