/*
 * Runs on the activity's thread after a failed grade request, and always clears the dialog and the
 * loading view.
 */
package com.norrobex.user;

import android.view.View;
import com.norrobex.DialogManager;

/**
 * 等级信息取不到：还没有等级数据时显示网络失败（点它重试）；已显示的保留
 */
class GradeNetErrorTask implements Runnable {
	final UserGradeActivity activity;

	GradeNetErrorTask(UserGradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.closeDialog(DialogManager.DIALOG_LOADING);
		activity.loadingView.setVisibility(View.GONE);
		// gradeData is set by GradeDataTask, so data already shown is kept.
		if (activity.gradeData == null) {
			activity.scrollView.setVisibility(View.GONE);
			activity.netFailView.setVisibility(View.VISIBLE);
		}
	}
}
