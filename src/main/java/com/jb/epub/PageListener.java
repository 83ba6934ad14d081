/*
 * Callbacks TxtBook uses to hand over batches of newly parsed line texts and to signal that
 * parsing is done.
 */
package com.jb.epub;

import java.util.List;

public interface PageListener
{
	public abstract void onPagesLoaded(List pages);
	public abstract void onFinished();
}
