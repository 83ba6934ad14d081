/*
 * Plain holder: the book and chapter numbers plus a raw list of entries.
 */
package com.jb.reader.epub.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of one epub chapter, in reading order.
 */
public class BookContent
{
	public int bookId;
	public int chapterIndex;
	public List entries = new ArrayList();
}
