/*
 * Posted when typesetting has finished, so the first page is shown on the UI thread.
 */
package com.jb.render;

/**
 * Runs PageRenderer.onFirstPage on the UI thread.
 */
class ShowPageTask implements Runnable
{
	final PageRenderer renderer;

	ShowPageTask(PageRenderer renderer)
	{
		this.renderer = renderer;
	}

	public void run()
	{
		renderer.onFirstPage();
	}
}
