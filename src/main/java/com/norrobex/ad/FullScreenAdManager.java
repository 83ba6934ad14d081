/*
 * A single process-wide flag. It is set to true before a full-screen ad appears and stays true
 * until something calls setShowing(false).
 */
package com.norrobex.ad;

/**
 * Whether a full-screen ad is on screen, so that no second one opens over it.
 */
public class FullScreenAdManager {
	private static FullScreenAdManager instance;
	private boolean showing;

	public static synchronized FullScreenAdManager getInstance() {
		if (instance == null) {
			instance = new FullScreenAdManager();
		}
		return instance;
	}

	public void setShowing(boolean showing) {
		this.showing = showing;
	}

	public boolean isShowing() {
		return showing;
	}
}
