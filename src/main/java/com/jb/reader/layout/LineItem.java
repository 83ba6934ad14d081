/*
 * Holds a source line's text, its per-character widths and the screen lines made from it; the
 * typesetter refills charWidths and lines on every layout.
 */
package com.jb.reader.layout;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of the source text (up to a line break) and the screen lines it was broken into.
 * startOffset is where it starts in its chunk's text; charWidths are indexed from there.
 */
public class LineItem
{
	public int startOffset;
	/**
	 * Empty until measured; after layout there is one width per character of text.
	 */
	public float[] charWidths = new float[0];
	protected String text;
	protected byte spec = 3;
	protected List<LineInfo> lines = new ArrayList<LineInfo>();

	public LineItem(String text, int startOffset)
	{
		this.text = text;
		this.startOffset = startOffset;
	}

	// 3 horizontal text, 7 paragraph of items, 8 vertical text, 4 picture
	public byte getSpec()
	{
		return spec;
	}

	public String getText()
	{
		return text;
	}

	public String text()
	{
		return text;
	}

	public List<LineInfo> getLines()
	{
		return lines;
	}
}
