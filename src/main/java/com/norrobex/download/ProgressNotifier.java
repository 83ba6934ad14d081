/*
 * Carries one progress percentage to the task's listener on the handler thread. If the weak
 * listener has been collected, the update is dropped.
 */
package com.norrobex.download;

class ProgressNotifier implements Runnable{
	final AppDownloadTask owner;
	private final int progress;
	private final DownloadTask task;

	ProgressNotifier(AppDownloadTask owner,DownloadTask task, int progress) {
		this.owner = owner;
		this.task = task;
        this.progress = progress;
	}

	@Override
	public void run() {
		DownloadListener listener = owner.getListener();
		if(listener != null){
			listener.onProgress(this.task, this.progress);
		}
	}
}
