/*
 * Every method has an empty default, so an implementer overrides only the callbacks it needs.
 * DownloadTask itself calls only onStart, onProgress, onComplete and onError. The onDownload names
 * are reached through FileDownloadTask's forwarding.
 */
package com.norrobex.download;

/**
 * Told of a DownloadTask's course: started, percent done, finished, failed. The download package
 * listens under the names onStart/onProgress/onComplete/onError; the skin download (through
 * FileDownloadTask) under onDownloadProgress/onDownloadFinish/onDownloadError/onDownloadPause.
 * A listener overrides the names it uses.
 */
public interface TaskListener {

	default void onStart(DownloadTask task) {
	}

	/**
	 * percent is a whole number and is sent only when it rises.
	 */
	default void onProgress(DownloadTask task, int percent) {
	}

	default void onComplete(DownloadTask task) {
	}

	default void onError(DownloadTask task, int errorCode, Exception e) {
	}

	default void onDownloadProgress(DownloadTask task, int percent) {
	}

	/** The task has ended, downloaded or not: getResult() tells (3 = finished). */
	default void onDownloadFinish(DownloadTask task) {
	}

	default void onDownloadError(DownloadTask task, int errorCode, Exception e) {
	}

	default void onDownloadPause(DownloadTask task) {
	}
}
