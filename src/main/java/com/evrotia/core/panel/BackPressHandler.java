/*
 * The host a side panel asks whether it may take over the current touch before dragging.
 */
package com.evrotia.core.panel;

/**
 * 书架侧栏（ThemeConfig）的宿主：侧栏拖动前问它能否接管触摸。
 */
public interface BackPressHandler {
	boolean canbeIntercept();
}
