/*
 * Common contract of laid-out page elements: a horizontal position set by layout, an alignment, an
 * optional link and a touch test, with getType telling text from image.
 */
package com.norrobex.protocol.image;

import com.norrobex.protocol.response.ProtocolResponse;

/**
 * 内容元素: one laid-out piece of a page's content, placed at left; its type is 10001 for text, 10003 for an image.
 */
public interface ContentItem extends ProtocolResponse {

	int getLeft();

	void setLeft(int left);

	int getAlign();

	String getHref();

	/** Whether a touch at (x, y) falls on this element's link. */
	boolean hitTest(int x, int y);
}
