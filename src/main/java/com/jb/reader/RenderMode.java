/*
 * Chooses between the two marking styles drawn over a run of text.
 */
package com.jb.reader;

/**
 * How PageLayout marks a run of text: a filled selection, or the underline of a note.
 */
public enum RenderMode
{
	selecting,
	remarking
}
