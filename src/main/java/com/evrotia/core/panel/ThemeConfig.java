/*
 * The shelf's side panel: it can be opened, closed, and switched off entirely.
 */
package com.evrotia.core.panel;

/**
 * 书架的侧栏：可以打开、关上；不活动时主界面的左右滑动不经过它。
 */
public interface ThemeConfig {

	/**
	 * Gives the panel the host it asks before it takes over a touch.
	 */
	void setListener(BackPressHandler handler);

	boolean isOpen();

	void close();

	/** 侧栏是否在用 */
	boolean isActive();

	/** 停用侧栏 */
	void deactivate();
}
