/*
 * Runnable that scrolls the chapter list to a given position.
 */
package com.jb.cmreader.introduction;

/**
 * Brings the selected chapter's row into view once the list is laid out.
 */
class ScrollToChapterTask implements Runnable {
	final ChapterDirectoryView owner;
	private final int position;

	ScrollToChapterTask(ChapterDirectoryView owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void run() {
		// Selects the row by its adapter position, which scrolls it into view.
		owner.listView.setSelection(position);
	}
}
