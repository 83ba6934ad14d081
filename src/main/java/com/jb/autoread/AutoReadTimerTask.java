package com.jb.autoread;

import java.util.TimerTask;

class AutoReadTimerTask extends TimerTask {
	final AutoReadManager manager;

	AutoReadTimerTask(AutoReadManager manager) {
		super();
		this.manager = manager;
	}

	private int i = 0;
	public void run() {
		if (!manager.waiting)
		{
			i = 0;
			manager.handler.sendEmptyMessage(manager.level);
			if (manager.level == 100) {
				manager.level = 0;
				manager.waiting = true;
			} else {
				manager.level++;
			}
		} else {
			i++;
			if (i > 2000) {
				manager.pause();
			}
		}
	}	
}
