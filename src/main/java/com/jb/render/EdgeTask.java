/*
 * Carries an edge report from the typesetting thread to the UI thread, where PageRenderer.onEdge
 * handles it.
 */
package com.jb.render;

/**
 * Tells the renderer on the UI thread that the book has no chunk after (1) or before (-1).
 */
class EdgeTask implements Runnable
{
	final PageRenderer renderer;
	final int direction;

	EdgeTask(PageRenderer renderer, int direction)
	{
		this.renderer = renderer;
		this.direction = direction;
	}

	public void run()
	{
		renderer.onEdge(direction);
	}
}
