/*
 * Posted to the manager's handler so that the bar is repositioned from the stored direction on
 * that handler's thread; it does nothing when no bar is set.
 */
package com.jb.autoread;

class RefreshPositionTask implements Runnable {
	final AutoReadManager manager;

	RefreshPositionTask(AutoReadManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (manager.bar != null) {
			manager.bar.setPosition(manager.getDirection());
		}
	}
}
