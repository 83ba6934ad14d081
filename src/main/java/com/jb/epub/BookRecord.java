/*
 * Serializable holder of a book's base directory, chapter path, total size, settings and progress.
 */
package com.jb.epub;

import com.jb.reader.epub.store.AttributeStore;

import java.io.Serializable;

public class BookRecord implements Serializable
{
	String baseDir;
	String chapterPath;
	int totalSize;
	AttributeStore settings = new AttributeStore();
	BookProgress spine = new BookProgress();
}
