/*
 * Runnable that CmrManager.showDialogOnUiThread posts to the UI thread to open an OrderDialog with
 * the captured content and chapter details. The static OrderDialog.visible flag is set before the
 * dialog is shown. While that flag stays true, later tasks show nothing.
 */
package com.jb.cmreader;

import android.app.Activity;

import com.jb.cmreader.ui.OrderDialog;
import com.jb.cmreader.dialog.ResultListener;

class ShowDialogTask implements Runnable {

	final CmrManager mgr;

	private final String contentId;
	private final String contentName;
	private final String chapterId;
	private final String chapterName;
	private final Object extra;
	private final ResultListener callback;
	private final Activity activity;

	ShowDialogTask(CmrManager mgr, final Activity activity,
			final String contentId, final String contentName,
			final String chapterId, final String chapterName,
			final Object extra, final ResultListener callback) {
		this.mgr = mgr;
		this.activity = activity;
		this.contentId = contentId;
		this.contentName = contentName;
		this.chapterId = chapterId;
		this.chapterName = chapterName;
		this.extra = extra;
		this.callback = callback;
	}

	@Override
	public void run() {
		// The check and the set both run on the UI thread, so two queued tasks cannot both pass.
		if (!OrderDialog.visible) {
			OrderDialog.visible = true;
			new OrderDialog(activity, contentId, contentName, chapterId,
					chapterName, extra, callback).show();
		}
	}
}
