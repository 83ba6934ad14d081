/*
 * Posted when the typesetter has added chunks, so a waiting turn resumes on the UI thread.
 */
package com.jb.render;

/**
 * Runs PageRenderer.onChunksAdded on the UI thread.
 */
class LayoutChangedTask implements Runnable
{
	final PageRenderer renderer;

	LayoutChangedTask(PageRenderer renderer)
	{
		this.renderer = renderer;
	}

	public void run()
	{
		renderer.onChunksAdded();
	}
}
