/*
 * Plain holder; titles is a raw list and valid starts true.
 */
package com.jb.reader.epub.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Table of contents: one title per chapter. valid is false while the titles are still being read.
 */
public class ChapterTitles
{
	public List titles = new ArrayList();
	public boolean valid = true;
}
