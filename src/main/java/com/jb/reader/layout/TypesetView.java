/*
 * Callbacks a typesetter uses to tell its view about finished runs and to ask for neighbouring
 * chunks.
 */
package com.jb.reader.layout;

/**
 * The page view a Typesetter works for. All calls come on the typesetting thread.
 */
public interface TypesetView
{
	// the pages of a new run are ready (Typesetter.getCachedPage() is the one to show)
	public void onTypesetFinished();

	// the typesetter needs the chunk after last: answer with Typesetter.append, or not at the end
	public void requestNextPage(PageInfo last);

	/**
	 * Counterpart of requestNextPage for the chunk before first, answered with Typesetter.prepend.
	 */
	public void requestPreviousPage(PageInfo first);

	// chunks handed in were laid out
	public void onLayoutChanged();

	public void postInvalidate();
}
