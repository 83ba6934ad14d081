/*
 * Runs on the typesetter's thread after PageRenderer.open posts it. It picks the chunk and
 * character offset to start at, then hands the prepared chunk to the typesetter, whose finished
 * callback later shows the first page.
 */
package com.jb.render;

import com.jb.reader.TypesetContext;
import com.jb.reader.epub.model.PageEntry;

/**
 * Fetches the chunk to open at (on the typesetting thread) and has it typeset. kind 0: where the
 * controller says, 1: at a part of the book, 2: at a given chunk and offset.
 */
class OpenJob implements Runnable
{
	final PageRenderer renderer;
	final int kind;
	final float ratio;
	final PageEntry entry;
	final int inner;

	OpenJob(PageRenderer renderer, int kind, float ratio, PageEntry entry, int inner)
	{
		this.renderer = renderer;
		this.kind = kind;
		this.ratio = ratio;
		this.entry = entry;
		this.inner = inner;
	}

	public void run()
	{
		PageEntry target = entry;
		int offset = inner;
		// For kinds 0 and 1 the entry and inner fields are ignored, and the offset comes from the
		// chosen chunk itself.
		if(0 == kind || 1 == kind)
		{
			target = 0 == kind ? renderer.controller.startEntry() : renderer.controller.entryAtRatio(ratio);
			offset = null == target ? 0 : target.innerOffset;
		}
		// A null chunk, or a renderer already shut down, ends the open with a failure posted back
		// to the UI thread.
		if(null == target || null == renderer.typesetter)
		{
			renderer.post(new LoadFailedTask(renderer));
			return;
		}
		// The shared typesetting context gets the settings that the renderer captured in open
		// before layout starts.
		TypesetContext.getInstance().config = renderer.config;
		renderer.typesetter.typesetFrom(renderer.paragraphOf(target), offset);
	}
}
