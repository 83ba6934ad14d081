/*
 * Receives download progress for a book: the status, book id, chapter id and chapter index.
 */
package com.jb.d.a.download;

public interface DownloadListener {
	void onProgress(DownloadStatus status, int id, int chapterID, int index);
}
