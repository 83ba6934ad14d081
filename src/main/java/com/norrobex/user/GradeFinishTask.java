/*
 * Runs on the activity's thread: closes the loading dialog and hides the loading view.
 */
package com.norrobex.user;

import android.view.View;
import com.norrobex.DialogManager;

/**
 * 等级请求结束（在主线程）：关掉等待框和加载圈
 */
class GradeFinishTask implements Runnable {
	final UserGradeActivity activity;

	GradeFinishTask(UserGradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.closeDialog(DialogManager.DIALOG_LOADING);
		activity.loadingView.setVisibility(View.GONE);
	}
}
