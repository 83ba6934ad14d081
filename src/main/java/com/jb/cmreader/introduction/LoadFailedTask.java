/*
 * Chooses where to offer a retry after a catalogue load fails.
 */
package com.jb.cmreader.introduction;

import android.view.View;

/**
 * The catalogue could not be loaded: with chapters listed the footer offers a retry, else the
 * failure view does.
 */
class LoadFailedTask implements Runnable {
	final ChapterDirectoryView owner;

	LoadFailedTask(ChapterDirectoryView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.adapter.getCount() > 0) {
			// State 2 is the footer's retry, shown under the rows already loaded.
			owner.footerView.setState(2);
		} else {
			owner.footerView.setState(0);
			// With no rows, the footer goes to state 0 and the full failure view takes over.
			owner.netFailView.setVisibility(View.VISIBLE);
		}
	}
}
