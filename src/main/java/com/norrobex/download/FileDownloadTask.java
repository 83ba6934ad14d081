/*
 * Binds a URL and a target path into a DownloadTask and registers itself as that task's listener.
 * It turns the generic onProgress, onComplete and onError events into the onDownload callbacks of
 * one optional listener, set through setListener.
 */
package com.norrobex.download;

/**
 * Downloads one file (a skin package) into fileDir + fileName and tells its own listener: the
 * progress, and at the end, downloaded or failed, that the task has finished (getResult() 3 =
 * downloaded); a failure is told as an error first.
 */
public class FileDownloadTask extends DownloadTask implements TaskListener {
	private TaskListener listener;

	public FileDownloadTask(String url, String fileDir, String fileName) {
		this.id = url;
		this.tag = url;
		this.fileDir = fileDir;
		this.fileName = fileName;
		setTaskListener(this);
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	@Override
	public void onProgress(DownloadTask task, int percent) {
		if (listener != null) {
			listener.onDownloadProgress(this, percent);
		}
	}

	@Override
	public void onComplete(DownloadTask task) {
		if (listener != null) {
			listener.onDownloadFinish(this);
		}
	}

	@Override
	public void onError(DownloadTask task, int errorCode, Exception e) {
		// An error is followed by onDownloadFinish, so a listener can handle the end of every run
		// in one place and check getResult, which is 4 here.
		if (listener != null) {
			listener.onDownloadError(this, errorCode, e);
			listener.onDownloadFinish(this);
		}
	}
}
