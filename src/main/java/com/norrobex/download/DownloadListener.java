/*
 * Callbacks a UI receives for a download's progress, failure and successful finish.
 */
package com.norrobex.download;

public interface DownloadListener {
	public void onProgress(DownloadTask task,int percent);
	public void onDownloadError(DownloadTask task,int errorCode,Exception e);
	public void onDownloadFinish(DownloadTask task);
}
