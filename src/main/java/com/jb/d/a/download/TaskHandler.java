/*
 * Runs the download queue on the manager thread. Message 0 starts the head task, or posts 1 when
 * the queue is empty; 1 tears down both handlers, the listeners and the thread and clears running;
 * 2 posts 0 only when nothing is running.
 */
package com.jb.d.a.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TaskHandler extends Handler {
	
	final ChapterDownloadManager manager;

	public TaskHandler(ChapterDownloadManager manager,
			Looper looper) {
		super(looper);
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		// 0: 开始队首任务, 1: 关闭线程, 2: 检查运行状态
		if (msg.what == 0) {
			synchronized (ChapterDownloadManager.class) {
				if (manager.tasks.size() > 0) {
					DownloadTask task = (DownloadTask) manager.tasks.get(0);
					manager.startTask(task);

				} else {
					this.sendEmptyMessage(1);
				}
			}
		} else if (msg.what == 1) {
			// After this teardown, a later addTask goes through startThread, which creates a new
			// thread and handler because both fields are null.
			manager.taskHandler.removeCallbacksAndMessages(null);
			manager.workerHandler.removeCallbacksAndMessages(null);
			manager.listeners.clear();
			manager.taskHandler = null;
			manager.workerHandler = null;
			manager.thread.quit();
			manager.thread = null;
			manager.running = false;
		} else if (msg.what == 2) {

			if (!manager.running) {
				this.sendEmptyMessage(0);
			}
		}
		super.handleMessage(msg);
	}
}
