/*
 * Runs on the Timer thread and sends the manager's level to its handler each period, advancing
 * from 0 to 100 and then switching the manager into waiting.
 */
package com.jb.autoread;

import java.util.TimerTask;

class AutoReadTimerTask extends TimerTask {
	final AutoReadManager manager;

	AutoReadTimerTask(AutoReadManager manager) {
		super();
		this.manager = manager;
	}

	private int waitingTicks = 0;
	public void run() {
		if (!manager.waiting)
		{
			waitingTicks = 0;
			manager.handler.sendEmptyMessage(manager.level);
			if (manager.level == 100) {
				manager.level = 0;
				manager.waiting = true;
			} else {
				manager.level++;
			}
		} else {
			// While waiting, the task pauses the manager after more than 2000 runs; at 360 ms per
			// run, that is about 12 minutes.
			waitingTicks++;
			if (waitingTicks > 2000) {
				manager.pause();
			}
		}
	}	
}
