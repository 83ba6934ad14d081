/*
 * Queues whole-book chapter downloads and runs them one at a time on a low-priority HandlerThread.
 * addTask queues a task and posts message 2 to TaskHandler, which starts the head task through
 * startTask when nothing is running. DownloadWorker then downloads chapter by chapter; on finish
 * or error it removes the task and posts message 0, so the next task starts, or the thread shuts
 * down when the queue is empty. Toast messages go to ToastHandler on the main looper.
 */
package com.jb.d.a.download;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChapterDownloadManager {

	private static ChapterDownloadManager instance;
	private Handler mainHandler = null;
	HandlerThread thread;
	TaskHandler taskHandler;

	DownloadWorker workerHandler;
	Context context;

	/**
	 * Queue of pending tasks; the head is the one being downloaded, and it is removed when the
	 * worker resets.
	 */
	List tasks = new ArrayList();

	/**
	 * Set by startTask and cleared only at shutdown, it keeps message 2 from starting a second
	 * task while one runs.
	 */
	boolean running = false;
	/**
	 * Book id to the ArrayList of listeners; the same list object is handed to the worker, so
	 * later additions reach a running download.
	 */
	Map listeners = new HashMap();//下载进度监听器

	private ChapterDownloadManager() {
		super();
		mainHandler = new ToastHandler(this, Looper.getMainLooper());
	}

	/**
	 * Keeps the application context, so the singleton holds no reference to the caller's activity
	 * or other short-lived context.
	 */
	public static ChapterDownloadManager getInstance(
			Context context) {
		if (instance == null) {
			synchronized (ChapterDownloadManager.class) {
				if (instance == null) {
					instance = new ChapterDownloadManager();
					instance.context = context.getApplicationContext();
				}
			}
		}
		return instance;
	}

	/**
	 * Listeners can only be attached to a queued task; returns false when no task has this id, and
	 * adds a listener at most once.
	 */
	public boolean addListener(int id, DownloadListener listener) {
		if (listener == null) {
			return false;
		}
		for (Iterator iter = tasks.iterator(); iter.hasNext();) {
			DownloadTask task = (DownloadTask) iter.next();
			if (task.id == id) {
				final Object o = listeners.get(id);
				ArrayList container = (ArrayList)o;
				if (container == null) {
					container = new ArrayList();
					listeners.put(id, container);
				}
				if (!container.contains(listener)) {
					container.add(listener);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * The loop stops right after tasks.remove, since advancing the iterator over the modified list
	 * could throw ConcurrentModificationException. The listener list is emptied but stays in the
	 * map.
	 */
	public void removeTask(int bookid) {
		if (tasks != null && tasks.size() > 0) {
			for (Iterator iter = tasks.iterator(); iter.hasNext();) {
				DownloadTask task = (DownloadTask) iter.next();
				if (task.id == bookid) {
					tasks.remove(task);
					final Object container = listeners.get(task.id);
					if (container != null) {
						((ArrayList)container).clear();
					}
					break;
				}
			}
		}
	}

	/**
	 * Returns true when the task exists even if the listener was never registered, and false for a
	 * null listener or no matching task.
	 */
	public boolean removeListener(int id, DownloadListener listener) {
		if (listener == null) {
			return false;
		}
		for (Iterator iter = tasks.iterator(); iter.hasNext();) {
			DownloadTask task = (DownloadTask) iter.next();
			if (task.id == id) {
				ArrayList container = (ArrayList)listeners.get(id);
				if (container != null && container.contains(listener)) {
					int index = container.indexOf(listener);
					if (index >= 0 && index < container.size()) {
						container.remove(index);
						return true;
					}
					return false;
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * The worker is created lazily on the manager thread's looper and is given the task's shared
	 * listener list before message 1 starts it.
	 */
	void startTask(DownloadTask task) {
		if (task == null || task.id <= 0) {
			this.requestNextTask();
		}
		if (workerHandler == null) {
			workerHandler = new DownloadWorker(this, thread.getLooper());
		}
		workerHandler.setTask(task);
		final Object l = listeners.get(task.id);
		if (l != null) {
			workerHandler.setListeners((ArrayList)l);
		}
		running = true;
		// 1: 开始下载
		workerHandler.sendEmptyMessage(1);
	}

	/**
	 * Repeated calls reuse the running thread; taskHandler is recreated if it was dropped.
	 */
	public void startThread() {
		final Thread currentThread = Thread.currentThread();
		if (thread == null) {
			thread = new HandlerThread("CMChapterManager");
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();

			taskHandler = new TaskHandler(this, thread.getLooper());
		}
		if (taskHandler == null) {
			taskHandler = new TaskHandler(this, thread.getLooper());
		}
	}

	/**
	 * A second task for the same book id is ignored, including its listener.
	 */
	public void addTask(int id, String name, DownloadListener listener) {
		for (Iterator iter = tasks.iterator(); iter.hasNext();) {
			DownloadTask task = (DownloadTask) iter.next();
			if (task.id == id) {
				return;
			}
		}
		final DownloadTask newTask = new DownloadTask(this, id, name);
		tasks.add(newTask);
		this.addListener(id, listener);
		this.requestDownload();
	}

	public void sendMessage(Message msg) {
		mainHandler.sendMessage(msg);
	}

	public void requestDownload() {
		this.startThread();
		// 2: 检查是否需要开始下载
		taskHandler.sendEmptyMessage(2);
	}

	public void requestNextTask() {
		// 0: 取下一个任务
		taskHandler.sendEmptyMessage(0);
	}
}
