/*
 * Runs on the activity's handler after a failed sign-in request. It always shows a toast, and
 * switches to the failure layout only when no data has loaded yet.
 */
package com.norrobex.sign;

import android.view.View;

import com.chick.read.R;
import com.norrobex.util.ToastUtil;

/**
 * 签到请求失败时提示，并在还没有数据时显示网络错误布局
 * */
class SignLoadErrorTask implements Runnable {

	final SignActivity activity;

	SignLoadErrorTask(SignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ToastUtil.showToast(activity, R.string.net_error_tip);
		if (activity.signInfo == null) {
			activity.netFailView.setVisibility(View.VISIBLE);
			activity.loadingView.setVisibility(View.GONE);
			activity.contentLayout.setVisibility(View.GONE);
		}
	}
}
