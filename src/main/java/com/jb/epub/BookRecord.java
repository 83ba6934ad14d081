package com.jb.epub;

import com.jb.reader.epub.store.AttributeStore;

import java.io.Serializable;

/**
 * Serialized as a whole, so every field type must be serializable too.
 */
public class BookRecord implements Serializable
{
	String path;
	String title;
	int pageCount;
	AttributeStore position = new AttributeStore();
	BookProgress progress = new BookProgress();
}
