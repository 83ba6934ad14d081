/*
 * Wraps one archive entry's stream so every read passes straight through while the EpubBook it
 * came from travels with it.
 */
package com.jb.epub;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * The stream of one entry of an epub archive, handed to the XML parser.
 */
public class ZipStreamSource extends FilterInputStream
{
	final EpubBook book;

	public ZipStreamSource(EpubBook book, InputStream input)
	{
		super(input);
		this.book = book;
	}
}
