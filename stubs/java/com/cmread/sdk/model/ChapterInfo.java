package com.cmread.sdk.model;

import java.io.Serializable;

/**
 * Stand-in for the CMRead SDK's chapter: id, name, type, neighbours and text. The stand-in SDK
 * finds no chapter, so none is ever made.
 */
public class ChapterInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String chapterID;
	private String chapterName;
	private int type;
	private String previousChapterId;
	private String nextChapterId;
	private String pageContent;

	public String getChapterID() {
		return chapterID;
	}

	public String getChapterName() {
		return chapterName;
	}

	public int getType() {
		return type;
	}

	public String getPreviousChapterId() {
		return previousChapterId;
	}

	public String getNextChapterId() {
		return nextChapterId;
	}

	public String getPageContent() {
		return pageContent;
	}
}
