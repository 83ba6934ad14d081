/*
 * Represents a page as a slice of its chunk's lines plus hit-test geometry built on demand.
 * getLayout builds a PageLayout and keeps it only while caching is on; relayout forces a rebuild,
 * updateBlur rebuilds only a kept one, and refresh drops it. All are synchronized, so the kept
 * layout is swapped under the page's own lock.
 */
package com.jb.reader.layout;

import java.util.List;

/**
 * One typeset page: page pageIndex of its PageInfo, holding the chunk's characters
 * [startOffset, endOffset). Its hit-test geometry (PageLayout) is built on demand and kept while
 * caching is on.
 */
public class Book
{
	public PageInfo pageInfo;
	public int pageIndex;
	public int startOffset;
	public int endOffset;
	// flow y of the page's top
	public float top;
	private List<LineInfo> lines;
	private boolean cacheEnabled = true;
	private PageLayout layout = null;

	public Book(PageInfo pageInfo, int pageIndex, float top, List<LineInfo> lines, int startOffset, int endOffset)
	{
		this.pageInfo = pageInfo;
		this.pageIndex = pageIndex;
		this.top = top;
		this.lines = lines;
		this.startOffset = startOffset;
		this.endOffset = endOffset;
	}

	public PageInfo getPageInfo()
	{
		return pageInfo;
	}

	public List<LineInfo> getLines()
	{
		return lines;
	}

	// screen y of a flow y on this page
	public float mapY(float y)
	{
		// Example: top 1200 and marginTop 48 put a line at flow y 1250 at screen y 98.
		return y - top + pageInfo.marginTop;
	}

	public synchronized PageLayout getLayout()
	{
		if(null != layout)
			return layout;
		PageLayout result = new PageLayout(this);
		if(cacheEnabled)
			layout = result;
		return result;
	}

	public synchronized void setCacheEnabled(boolean enabled)
	{
		// Turning caching off also discards a kept layout, so every later getLayout builds a fresh
		// one.
		cacheEnabled = enabled;
		if(!enabled)
			layout = null;
	}

	// builds the geometry again now (kept only while caching is on)
	public synchronized void relayout()
	{
		layout = null;
		PageLayout result = new PageLayout(this);
		if(cacheEnabled)
			layout = result;
	}

	// rebuilds the kept geometry, if any, so marks are drawn on the current boxes
	public synchronized void updateBlur()
	{
		if(null != layout)
			layout = new PageLayout(this);
	}

	// drops the kept geometry; the next use builds it again
	public synchronized void refresh()
	{
		layout = null;
	}
}
