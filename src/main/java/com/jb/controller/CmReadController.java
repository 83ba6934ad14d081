/*
 * Behaves exactly like OnlineReadController, except that getSourceType answers 2 instead of 1.
 */
package com.jb.controller;

import com.norrobex.readpage.BookReadActivity;

/**
 * CMRead 书籍阅读：章节来源同在线书籍（共用章节缓存，CMRead 的下载也存在其中），书签与笔记记为来源 2。
 */
public class CmReadController extends OnlineReadController {

	public CmReadController(BookReadActivity activity, String url) {
		super(activity, url);
	}

	@Override
	public int getSourceType() {
		return 2;
	}
}
