/*
 * Callbacks the text scanner drives: each heading with its character offset, then completion or
 * where it stopped.
 */
package com.jb.reader.epub.parse;

/**
 * Receives the heading lines of a text book while it is scanned.
 */
public interface ParseListener
{
	public void onLineParsed(String line, long offset, int bookId);

	public void onFinishedReading(int bookId, long resultCode);

	// the scan stopped before the end; offset is where it got to
	public void onPositionChanged(int bookId, long offset);
}
