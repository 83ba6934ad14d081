/*
 * Returns the book cache segment with a slash at both ends, so it joins between a storage root and
 * a book id.
 */
package com.jb.storage;

/**
 * 在线书籍缓存的目录：存储根目录（EnvUtil.getStorageRoot）下的 netbook/<bookId>/，其中 d/ 存目录页，
 * c/ 存章节正文。
 */
public class StoragePaths {

	public static String getBookRoot() {
		return "/netbook/";
	}
}
