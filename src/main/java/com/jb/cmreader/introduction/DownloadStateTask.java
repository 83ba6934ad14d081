/*
 * Runnable that writes the progress of a whole-book download onto the directory's download button.
 */
package com.jb.cmreader.introduction;

import com.chick.read.R;
import com.jb.d.a.download.DownloadStatus;

/**
 * Shows the whole-book download's progress on the download button.
 */
class DownloadStateTask implements Runnable {
	final ChapterDirectoryView owner;
	private final DownloadStatus status;
	/**
	 * The zero-based position of the chapter just finished.
	 */
	private final int index;

	DownloadStateTask(ChapterDirectoryView owner, DownloadStatus status, int index, int chapterId) {
		this.owner = owner;
		this.status = status;
		this.index = index;
	}

	@Override
	public void run() {
		switch (status) {
		case DOWN_START:
			owner.downloadButton.setText(R.string.helpactivity_2);
			break;
		// Shows progress against the number of rows in the adapter. Example: index 0 of 20 rows
		// gives the text followed by "1/20".
		case DOWN_ONE:
			owner.downloadButton.setText(owner.getResources().getString(R.string.helpactivity_2) + (index + 1) + "/"
					+ owner.adapter.getCount());
			break;
		case DOWN_ALL:
			owner.downloadButton.setText(R.string.helpactivity_3);
			break;
		// Every other status shows the same fallback text.
		default:
			owner.downloadButton.setText(R.string.helpactivity_4);
			break;
		}
	}
}
