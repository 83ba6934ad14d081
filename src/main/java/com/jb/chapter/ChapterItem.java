/*
 * One entry in the chapter download queue, with plain getters and setters.
 */
package com.jb.chapter;

/**
 * 下载队列中的一个章节：书籍id、章节id 与状态（0 待下载，1 已完成）。
 */
public class ChapterItem {

	private int bookId;
	private int chapterId;
	/**
	 * Only a setter is present; a new item starts at 0, waiting.
	 */
	private int state;

	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public int getChapterId() {
		return chapterId;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	public void setState(int state) {
		this.state = state;
	}
}
