/*
 * Runnable that calls HorizonScrollLayout.stepSnap once each time it runs.
 */
package com.norrobex.view;

/**
 * Frame callback that moves a HorizonScrollLayout along its snap animation.
 */
class SnapStep implements Runnable {
	final HorizonScrollLayout layout;

	SnapStep(HorizonScrollLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		layout.stepSnap();
	}
}
