/*
 * Reads and writes cached chapter text at a path built from the storage root, the book root
 * segment, the book id, then "/c/" and the chapter id; the ids are joined as given.
 */
package com.jb.storage;

import com.norrobex.util.EnvUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 在线书籍的章节缓存：存储根目录下 netbook/&lt;书号&gt;/c/&lt;章节号&gt;，UTF-8 文本。
 */
public class FileUtil {

	private static File chapterFile(String bookId, String chapterId) {
		String root = EnvUtil.getStorageRoot();
		// Without a storage root there is no path, and callers treat null as no cache or as a
		// failed write.
		if (root == null || root.length() == 0) {
			return null;
		}
		return new File(root + StoragePaths.getBookRoot() + bookId + "/c/" + chapterId);
	}

	/** 缓存的章节正文，没有时返回 null */
	public static String readChapter(String bookId, String chapterId) {
		File file = chapterFile(bookId, chapterId);
		// A missing root or an unread file gives null, the same as a chapter never cached.
		byte[] data = file == null ? null : com.norrobex.util.FileUtil.readBytes(file.getPath());
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public static void writeChapter(String bookId, String chapterId, byte[] content) throws IOException {
		File file = chapterFile(bookId, chapterId);
		if (file == null) {
			throw new IOException("no storage");
		}
		com.norrobex.util.FileUtil.writeBytes(content, file.getParent(), file.getPath());
	}
}
