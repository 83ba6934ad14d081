/*
 * Callbacks for chapter loads and for a font change. A font change brackets its work with
 * onLoadStarted and onLoadFinished.
 */
package com.norrobex.font;

/**
 * 阅读状态监听：章节加载与字体加载
 */
public interface ReadStateListener {
	public void onChapterLoaded(int page);

	public void onLoadError(Exception e, int failPage);

	public void onLoadStarted();

	public void onLoadFinished();
}
