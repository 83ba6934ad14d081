/*
 * Gives the file package the book-format code, delegating entirely to Book.formatFromFileName.
 */
package com.jb.file;

import com.jb.epub.Book;

/**
 * 按文件名判断书籍类型：1 epub, 2 txt, 3 umd, 4 pdf, -1 其他（与 Book.formatFromFileName 相同）。
 */
public class FileTypes {

	public static int detectType(String fileName) {
		return Book.formatFromFileName(fileName);
	}
}
