/*
 * Serializable table-of-contents entry, ordered by its index field.
 */
package com.jb.epub;

import java.io.Serializable;

public class ChapterInfo2 implements Serializable, Comparable
{
	public int index = -1;
	public String title = null;
	public String href = null;
	public String anchor = null;
	public int depth = 0;
	public int pageCount = 0;
	public int parentIndex = -1;
	public boolean expanded = false;
	
	public int compareIndex(ChapterInfo2 target)
	{
		// Orders by index difference: index 3 against 7 gives -4, so 3 sorts first.
		return this.index - target.index;
	}

	@Override
	public int compareTo(Object another)
	{
		return compareIndex((ChapterInfo2) another);
	}
}
