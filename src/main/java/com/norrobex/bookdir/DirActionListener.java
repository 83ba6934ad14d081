package com.norrobex.bookdir;

/**
 * 目录操作回调
 */
public interface DirActionListener {
	/** 目录已更新 */
	public void onUpdate();

	/** 打开阅读，bookIdentify 为阅读地址 */
	public void onOpenRead(String bookIdentify);
}
