/*
 * Downloads every chapter of the current task's book, one step per message on the manager's thread
 * looper. Message 1 runs start, which loads the catalog through CatalogRegistry. Each catalog or
 * chapter result posts message 2, which takes the chapter at chapterIndex, skips it when a local
 * file already has content, and otherwise fetches it and writes the text. Running past the loaded
 * chapters either completes the task (message 3) or forces the next catalog page. Errors stop the
 * task (message 4), and both paths end in reset, which dequeues the task and asks the manager for
 * the next one.
 */
package com.jb.d.a.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.cmread.sdk.model.ChapterInfo;
import com.norrobex.util.StringUtils;
import com.jb.cmreader.CmrManager;
import com.jb.cmreader.ResultCallback;
import com.jb.d.a.catalog.BookCatalog;
import com.jb.d.a.catalog.CatalogCallback;
import com.jb.d.a.catalog.CatalogRegistry;
import com.jb.d.a.catalog.ChapterItem;
import com.jb.storage.FileUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class DownloadWorker extends Handler implements ResultCallback,
		CatalogCallback {
	private ChapterDownloadManager manager;
	private BookCatalog catalog;
	private DownloadTask task;

	/**
	 * Position in catalog.chapters of the next chapter; -1 before the first, which downloadNext
	 * treats as 0.
	 */
	private int chapterIndex = -1;
	/**
	 * The flag from the last onLoaded; CatalogStore passes true when the last page held fewer than
	 * 30 chapters and false when it answered from memory.
	 */
	private boolean hasMore = false;
	private ArrayList listeners = null;

	public DownloadWorker(ChapterDownloadManager manager,
			Looper looper) {
		super(looper);
		this.manager = manager;
	}

	private void notifyListeners(DownloadStatus status, int id, int chapterID,
			int index) {
		if (listeners != null && listeners.size() > 0) {
			for (Iterator iter = listeners.iterator(); iter.hasNext();) {
				DownloadListener listener = (DownloadListener) iter.next();
				if (listener != null) {
					listener.onProgress(status, id, chapterID, index);
				}
			}
		}
	}

	/**
	 * An existing non-empty local file counts as downloaded: the index advances and the next step
	 * is posted without a network call. The item is passed as the request reference.
	 */
	private void downloadChapter(ChapterItem chapterItem) {
		String content = FileUtil.readChapter(new StringBuilder().append(task.id)
				.toString(), new StringBuilder().append(chapterItem.id)
				.toString());
		if (content == null || content.equals("")) {
			CmrManager.getInstance().fetchChapterInfo(
					new StringBuilder().append(task.id).toString(),
					new StringBuilder().append(chapterItem.id).toString(), "",
					"", "", this, chapterItem);
		} else {
			chapterIndex++;
			this.sendEmptyMessage(2);
		}
	}

	/**
	 * Code 2016 ends the task as completed. -1 reports a network error; 9009, 9010, 9011 and 404
	 * report DOWN_NO_LOGIN; any other code reports DOWN_ERR_STOP. After any of these a stop toast
	 * is posted and the task is reset.
	 */
	private void handleError(int code) {
		switch (code) {
		case -1:
			notifyListeners(DownloadStatus.DOWN_NET_ERR, task.id, 0, 0);
			break;
		case 2016:
			this.sendEmptyMessage(3);
			return;
		case 9009:
			notifyListeners(DownloadStatus.DOWN_NO_LOGIN, task.id, 0, 0);
			break;
		case 9010:
			notifyListeners(DownloadStatus.DOWN_NO_LOGIN, task.id, 0, 0);
			break;
		case 9011:
			notifyListeners(DownloadStatus.DOWN_NO_LOGIN, task.id, 0, 0);
			break;
		case 404:
			notifyListeners(DownloadStatus.DOWN_NO_LOGIN, task.id, 0, 0);
			break;

		default:
			notifyListeners(DownloadStatus.DOWN_ERR_STOP, task.id, 0, 0);
			break;
		}
		final Message message = new Message();
		// 5: 提示下载中止
		message.what = 5;
		message.obj = task.name;
		manager.sendMessage(message);
		this.sendEmptyMessage(4);
	}

	/**
	 * Pending messages are dropped before the task is dequeued, so no queued step runs against the
	 * cleared state; requestNextTask then starts the next queued task or shuts the thread down.
	 */
	private void reset() {
		this.removeCallbacksAndMessages(null);
		manager.removeTask(task.id);

		catalog = null;
		chapterIndex = -1;
		listeners = null;
		task = null;
		manager.requestNextTask();
	}

	private void completeTask() {
		notifyListeners(DownloadStatus.DOWN_ALL, task.id, 0, 0);
		final Message message = new Message();
		// 4: 提示下载完成
		message.what = 4;
		message.obj = task.name;
		manager.sendMessage(message);
		reset();
	}

	public void start() {
		notifyListeners(DownloadStatus.DOWN_START, task.id, 0, 0);
		// The catalog is reused only when it belongs to this book and has chapters; after reset it
		// is null, so each task loads through the registry, which may answer synchronously from
		// memory.
		if (catalog == null || catalog.bookId != task.id
				|| catalog.chapters == null || catalog.chapters.size() == 0
				|| catalog.chapters.isEmpty()) {
			CatalogRegistry.getInstance().loadCatalog(task.id, false, this);
		} else {
			downloadNext();
			final Message message = new Message();
			// 3: 提示开始下载
			message.what = 3;
			message.obj = task.name;
			manager.sendMessage(message);
		}
	}

	@Override
	public void onError(int code) {
		handleError(code);
	}

	public void setTask(DownloadTask task) {
		this.task = task;
	}

	@Override
	public void onLoaded(BookCatalog catalog, boolean loadedMore) {
		this.hasMore = loadedMore;
		if (catalog != null) {
			this.catalog = catalog;
			this.sendEmptyMessage(2);
		} else {
			notifyListeners(DownloadStatus.DOWN_ERR_STOP, task.id, 0, 0);
			this.sendEmptyMessage(4);
		}
	}

	public void setListeners(ArrayList listeners) {
		this.listeners = listeners;
	}

	public void downloadNext() {
		if (chapterIndex <= 0) {
			chapterIndex = 0;
		}
		if (catalog.chapters.size() > chapterIndex) {
			downloadChapter((ChapterItem) catalog.chapters.get(chapterIndex));
		} else {
			// Past the end, a true flag (the last page was short) completes the task; otherwise
			// the next page is forced and onLoaded resumes at the same index.
			if (hasMore && catalog.chapters.size() <= chapterIndex) {
				this.sendEmptyMessage(3);
			} else {
				CatalogRegistry.getInstance().loadCatalog(task.id, true, this);
			}
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// 1: 开始, 2: 下一章, 3: 全部完成, 4: 结束任务
		if (msg.what == 1) {
			start();
		} else if (msg.what == 2) {
			downloadNext();
		} else if (msg.what == 4) {
			reset();
		} else if (msg.what == 3) {
			completeTask();
		}
		super.handleMessage(msg);
	}

	@Override
	public void onFailure(int statusCode, int requestTag, Object oSource) {
		handleError(statusCode);
	}

	@Override
	public void onSuccess(int statusCode, int requestTag, Object oSource,
			Object reference) {
		// 2: 章节内容请求
		if (requestTag == 2) {
			final Bundle data = (Bundle) oSource;
			final ChapterInfo chapter = (ChapterInfo) data
					.getSerializable("chapterInfo");
			// Empty formatted content is not written but is still reported as DOWN_ONE; the
			// finally block advances the index and posts the next step even when writing throws.
			if (chapter != null) {
				String content = StringUtils.formatPageContent(chapter
						.getPageContent());
				try {
					if (!TextUtils.isEmpty(content)) {
						FileUtil.writeChapter(new StringBuilder().append(task.id)
								.toString(), new StringBuilder().append(
								chapter.getChapterID()).toString(),
								content.getBytes());
					}
					notifyListeners(DownloadStatus.DOWN_ONE, task.id, Integer
							.valueOf(chapter.getChapterID()), chapterIndex);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					chapterIndex++;
					this.sendEmptyMessage(2);
				}
				return;
			}
		}
		// Any other response ends the task with DOWN_ERR_STOP.
		notifyListeners(DownloadStatus.DOWN_ERR_STOP, task.id, 0, 0);
		this.sendEmptyMessage(4);
	}

}
