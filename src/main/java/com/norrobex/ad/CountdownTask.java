/*
 * Runs once a second on the Timer thread and posts showTime minus elapsed seconds while positive,
 * then cancels and posts -1. With showTime 3 it posts 3, 2, 1, -1.
 */
package com.norrobex.ad;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	int elapsedSeconds;
	final FullScreenAdDialog dialog;

	CountdownTask(FullScreenAdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		int min = dialog.adInfo.getShowTime();
		int now = min - elapsedSeconds;
		if (now > 0) {
			dialog.handler.sendEmptyMessage(now); // 发送消息
		} else if (now == 0 || now < 0) {
			dialog.timer.cancel();
			dialog.handler.sendEmptyMessage(-1);
		}
		++elapsedSeconds;
	}
}
