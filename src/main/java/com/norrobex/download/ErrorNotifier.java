/*
 * Runs on the task's handler after a failed download. It passes the error code and exception to
 * the listener if that is still alive, then always shows a short toast made of the app name
 * followed by a string resource.
 */
package com.norrobex.download;

import android.widget.Toast;

import com.chick.read.R;

class ErrorNotifier implements Runnable {
	final AppDownloadTask owner;
	private final int errorCode;
	private final Exception exception;
	private final DownloadTask task;

	ErrorNotifier(AppDownloadTask owner,DownloadTask task, int errorCode, Exception e) {
		this.owner = owner;
		this.task = task;
        this.errorCode = errorCode;
        this.exception = e;
	}

	@Override
	public void run() {
		DownloadListener listener = owner.getListener();
		if(listener != null){
			listener.onDownloadError(this.task, this.errorCode, this.exception);
		}
		Toast.makeText(owner.context,owner.appName+ owner.context.getString(R.string.softdownloadtask_1), Toast.LENGTH_SHORT).show();
	}
}
