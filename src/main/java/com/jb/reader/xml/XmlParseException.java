/*
 * Wraps a pull-parser failure as a checked exception and keeps the original as its cause.
 */
package com.jb.reader.xml;

/**
 * The XML of a book file could not be read.
 */
public class XmlParseException extends Exception
{
	public XmlParseException(Throwable cause)
	{
		super(cause);
	}
}
