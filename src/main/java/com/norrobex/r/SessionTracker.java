/*
 * Keeps one shared tracker that adds up the time between pauses.
 */
package com.norrobex.r;

/**
 * 记录本次使用的时长：界面离开时累计一次。
 */
public class SessionTracker {
	private static SessionTracker instance = null;

	private long lastPause = 0;
	private long startTime = System.currentTimeMillis();
	private long usedTime = 0;

	public static synchronized SessionTracker getInstance() {
		if (instance == null) {
			instance = new SessionTracker();
		}
		return instance;
	}

	/** 界面暂停时调用，把上次暂停以来的时间计入使用时长 */
	public synchronized void onPause() {
		long now = System.currentTimeMillis();
		// The first pause counts from creation and later ones count from the previous pause; for
		// example, created at 1000 and paused at 5000 and 9000, it adds 4000 and then another
		// 4000.
		usedTime += now - (lastPause > 0 ? lastPause : startTime);
		lastPause = now;
	}
}
