/*
 * Runs on the activity's thread and calls initViews to redraw the screen.
 */
package com.norrobex.user;

/**
 * 账户信息到了（在主线程）：填上昵称、等级名和头像，再取等级和奖励
 */
class GradeInfoChangeTask implements Runnable {
	final UserGradeActivity activity;

	GradeInfoChangeTask(UserGradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.initViews();
	}
}
