/*
 * A mutable bean for one reading note, created empty and filled field by field through setters;
 * nothing is parsed here. The chapter id and the start and end offsets locate the marked passage.
 * content holds the passage's text, remark holds the user's own words, and time holds when the
 * note was written.
 */
package com.norrobex.protocol.data;

import java.util.Date;

/**
 * 读书笔记: a passage the reader marked in a book (chapter, offsets), its text, the user's remark
 * and when it was written.
 */
public class NoteInfo {

	/**
	 * Kept as text, not a number, so callers turn the shelf record id into a String before calling
	 * setBookId.
	 */
	private String bookId;
	private int chapterId;
	private String chapterName;
	/**
	 * Start of the marked passage in the chapter, paired with endOffset; nothing here checks that
	 * endOffset is not below offset.
	 */
	private int offset;
	private int endOffset;
	private String content;
	// none yet: "" (the edit dialog joins the remarks of the notes it shows)
	private String remark = "";
	/**
	 * Holds the Date reference it is given, so later changes to that Date object also change this
	 * note's time.
	 */
	private Date time;

	public NoteInfo() {
	}

	/** The shelf record id of the book, as text. */
	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public int getChapterId() {
		return chapterId;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getEndOffset() {
		return endOffset;
	}

	public void setEndOffset(int endOffset) {
		this.endOffset = endOffset;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}
}
