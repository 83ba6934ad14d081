package com.jb.chapter;

/**
 * 章节下载进度监听。Called on ChapterManager's worker thread.
 */
public interface ChapterListener {

	/** 一本书的章节全部下载完成 */
	void onBookDownloaded(int bookId);

	/** 一个章节下载完成，第二个参数为章节id */
	void onDownloadProgress(int bookId, int chapterId);

	/** 下载中止 */
	void onDownloadFailed(int bookId);
}
