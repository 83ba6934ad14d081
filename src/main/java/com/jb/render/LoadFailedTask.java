/*
 * Posted when a book cannot be opened, so the busy state and the message are handled on the UI
 * thread.
 */
package com.jb.render;

/**
 * Runs PageRenderer.onLoadFailed on the UI thread.
 */
class LoadFailedTask implements Runnable
{
	final PageRenderer renderer;

	LoadFailedTask(PageRenderer renderer)
	{
		this.renderer = renderer;
	}

	public void run()
	{
		renderer.onLoadFailed();
	}
}
