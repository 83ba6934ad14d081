/*
 * Handles the retry action of the directory's network failure view: it hides that view and starts
 * a catalog request with reload false.
 */
package com.jb.cmreader.introduction;

import android.view.View;

import com.norrobex.view.RetryListener;

class TryAgainListener implements RetryListener {
	final ChapterDirectoryView owner;

	TryAgainListener(ChapterDirectoryView owner) {
		this.owner = owner;
	}

	@Override
	public void tryAgainClickListener(View v) {
		this.owner.netFailView.setVisibility(View.GONE);
		this.owner.requestDirectory(false);
	}

}
