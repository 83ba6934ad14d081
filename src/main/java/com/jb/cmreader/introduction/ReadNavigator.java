/*
 * Callbacks the chapter directory uses to hand off opening a chapter and a whole-book download.
 */
package com.jb.cmreader.introduction;

/**
 * Where the directory hands its actions: open a chapter's read URL, or the whole book was queued
 * for download.
 */
public interface ReadNavigator {
	public void openChapter(String url);

	public void onDownloadAll();
}
