/*
 * Shows a loaded catalogue in the directory list and sets the footer state.
 */
package com.jb.cmreader.introduction;

import android.view.View;

import com.jb.d.a.catalog.BookCatalog;

/**
 * Shows a loaded catalogue; atEnd (fewer chapters came than were asked for) hides the footer's
 * "load more".
 */
class CatalogLoadedTask implements Runnable {
	final ChapterDirectoryView owner;
	private final BookCatalog catalog;
	private final boolean atEnd;

	CatalogLoadedTask(ChapterDirectoryView owner, BookCatalog catalog, boolean atEnd) {
		this.owner = owner;
		this.catalog = catalog;
		this.atEnd = atEnd;
	}

	@Override
	public void run() {
		// Hides any earlier failure view first, because the load succeeded.
		owner.netFailView.setVisibility(View.GONE);
		// A null catalogue leaves the current rows, but the footer is still updated.
		if (catalog != null) {
			// The volume data is set before the chapters, so that the adapter has it when the rows
			// are built.
			owner.adapter.setVolumeChecker(catalog);
			owner.adapter.setData(catalog.chapters, true);
		}
		// State 0 means no "load more" and state 1 means more can be loaded. LoadFailedTask uses 2
		// for retry.
		owner.footerView.setState(atEnd ? 0 : 1);
	}
}
