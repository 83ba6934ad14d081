package com.norrobex.download;

/**
 * Told of a DownloadTask's course: started, percent done, finished, failed.
 */
public interface TaskListener {

	void onStart(DownloadTask task);

	void onProgress(DownloadTask task, int percent);

	void onComplete(DownloadTask task);

	void onError(DownloadTask task, int errorCode, Exception e);
}
