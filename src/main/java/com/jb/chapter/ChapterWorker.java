/*
 * Runs on the manager's HandlerThread and handles two message codes. Code 1 processes pending
 * chapters one book at a time. It starts from the lowest pending chapter, downloads each with
 * PageDownloader and marks it done, then moves to the next pending chapter of the same book. When
 * a book ends, it is marked complete and reported, and the worker picks the next pending chapter
 * from any book. A failed chapter ends the whole pass and drops every outstanding request. Code 2
 * wipes the database and the in-memory maps and resets the stop flag.
 */
package com.jb.chapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.chick.read.R;

/**
 * 章节下载工作线程。
 */
class ChapterWorker extends Handler {

	/** 外部管理器。 */
	final ChapterManager owner;

	public ChapterWorker(ChapterManager owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Code 1 comes from init, handleData, downloadBook and scheduleDownload.
		if (msg.what == 1) {
			ChapterItem chapterItem = owner.database.nextPendingChapter();
			boolean noError = true;
			int bookid, chapterid;
			String bookname;
			int downloadcount;
			while (chapterItem != null && noError && !owner.stopped) {

				bookid = chapterItem.getBookId();
				bookname = owner.database.getBookName(bookid);
				// Counting resumes from the stored value; it is -1 if the book row is missing.
				downloadcount = owner.database.getDownloadCount(bookid);
				owner.lastUpdateTime = System.currentTimeMillis();
				// The inner loop stays within one book.
				while (chapterItem != null && noError && !owner.stopped) {
					chapterid = chapterItem.getChapterId();
					if (owner.markChapterIfNew(bookid, chapterid)) {
						PageDownloader pd = new PageDownloader(bookid,
								chapterid);
						pd.download();
						if (pd.isSuccess()) {
							// Only chapters reported as new raise the count. For example, a stored
							// 4 plus two new chapters and one old chapter gives 6.
							if (pd.isNewChapter()) {
								downloadcount++;
								owner.database.setDownloadCount(bookid,
										downloadcount);
							}
							owner.notifyProgress(bookid, chapterid);
							owner.unmarkChapter(bookid, chapterid);
							owner.database.setChapterState(bookid, chapterid, 1);
							chapterItem = owner.database.nextChapterAfter(
									bookid, chapterid);
						} else if (pd.isSkipped()) {
							// A skipped chapter is recorded as done without a progress notice or a
							// count change.
							owner.unmarkChapter(bookid, chapterid);
							owner.database.setChapterState(bookid, chapterid, 1);
							chapterItem = owner.database.nextChapterAfter(
									bookid, chapterid);
						} else {
							// An error resource of 0 posts an empty status.
							int errorRes = pd.getErrorRes();
							owner.postStatus(errorRes == 0 ? ""
									: owner.context.getString(errorRes));
							owner.unmarkChapter(bookid, chapterid);
							owner.notifyBookFailed(bookid);
							// Ends both loops. The chapter and its book stay pending, so a later
							// pass resumes from here.
							noError = false;
						}
					} else {
						// The chapter was already claimed, so it is recorded as done without
						// downloading.
						owner.database.setChapterState(bookid, chapterid, 1);
						chapterItem = owner.database.nextChapterAfter(bookid,
								chapterid);
					}
				}
				if (noError && !owner.stopped) {
					owner.clearRequest(bookid);
					owner.database.setBookState(bookid, 1);
					owner.notifyBookComplete(bookid);
					// A count of 0 means no new chapters arrived, which selects a different
					// completion message.
					if (downloadcount == 0) {
						owner.postStatus(owner.context
								.getString(R.string.chaptermanager_1)
								+ bookname
								+ owner.context
										.getString(R.string.chaptermanager_2)
								+ owner.context
										.getString(R.string.book_chapter_download_complete_zore));
					} else {
						owner.postStatus(owner.context
								.getString(R.string.chaptermanager_3)
								+ bookname
								+ owner.context
										.getString(R.string.chaptermanager_2)
								+ owner.context
										.getString(R.string.book_chapter_download_complete));
					}
					// Moves to the next pending chapter in any book.
					chapterItem = owner.database.nextPendingChapter();
				} else {
					// After an error or a stop, every request entry is dropped so downloadBook can
					// send again.
					owner.requestingBooks.clear();
					break;
				}
			}
			// This pass has already worked through the pending rows, so queued duplicate wake-ups
			// are discarded.
			owner.worker.removeMessages(1);
		} else if (msg.what == 2) {
			// 清空
			synchronized (owner.chapterLock) {
				owner.database.clearAll();
			}
			// Resetting the flag lets the next code-1 message run.
			owner.stopped = false;
			owner.requestingBooks.clear();
			owner.downloadedChapters.clear();
			owner.worker.removeMessages(1);
			// Also discards any further queued stop requests.
			owner.worker.removeMessages(2);
		}
		super.handleMessage(msg);
	}
}
