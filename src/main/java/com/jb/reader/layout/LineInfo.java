/*
 * Holds one placed screen line; layout fills its position, sizes and words after construction, and
 * toString returns the characters it shows.
 */
package com.jb.reader.layout;

import java.util.ArrayList;
import java.util.List;

/**
 * One screen line: characters [start, end) of its item's text, placed at x and y (the top of the
 * line in its chunk's flow; Book.mapY gives the screen y). words cover the line without gaps and
 * hold chunk offsets; wordSpacing is added after each word to justify the line.
 */
public class LineInfo
{
	public LineItem item;
	public int start;
	public int end;
	public float x;
	public float y;
	public float width;
	public float charSize;
	public float textSize;
	public float lineSpacing;
	public float wordSpacing;
	public List<Word> words = new ArrayList<Word>();

	public LineInfo(LineItem item, int start, int end)
	{
		this.item = item;
		this.start = start;
		this.end = end;
	}

	public String toString()
	{
		// start and end index the item's own text, while words hold chunk offsets
		// (item.startOffset added).
		return item.getText().substring(start, end);
	}
}
