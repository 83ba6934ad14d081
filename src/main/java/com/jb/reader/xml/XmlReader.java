/*
 * Wraps the platform pull parser, turning its checked parser exceptions into XmlParseException,
 * lower-casing tag names and reporting text under its own event code. Callers set the input once,
 * then loop on next() and read the name, attributes or text of the current event. IOException from
 * the stream passes through unchanged.
 */
package com.jb.reader.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Pull reader for the small XML files of a book (container, OPF, NCX). Tag and attribute names are
 * given in lower case, prefixes kept ("dc:title"); text comes as event TEXT (6).
 */
public class XmlReader
{
	/**
	 * map rewrites the parser's own TEXT event to this value and passes every other event code
	 * through, so callers compare tags against XmlPullParser constants and text against this one.
	 * next() never returns ENTITY_REF, whose parser code is also 6.
	 */
	public static final int TEXT = 6;

	private XmlPullParser parser = Xml.newPullParser();

	public void setInput(InputStream input, String encoding) throws XmlParseException
	{
		try
		{
			parser.setInput(input, encoding);
		}
		catch(XmlPullParserException e)
		{
			throw new XmlParseException(e);
		}
	}

	public int getEventType() throws XmlParseException
	{
		try
		{
			return map(parser.getEventType());
		}
		catch(XmlPullParserException e)
		{
			throw new XmlParseException(e);
		}
	}

	public int next() throws XmlParseException, IOException
	{
		try
		{
			return map(parser.next());
		}
		catch(XmlPullParserException e)
		{
			throw new XmlParseException(e);
		}
	}

	public String getName()
	{
		String name = parser.getName();
		// Null on events without a name, such as text or the end of the document.
		return null == name ? null : name.toLowerCase();
	}

	// value of the attribute whose name matches, ignoring case; null when absent
	public String getAttribute(String name)
	{
		// Scans the current tag's attributes in order, so the first name that matches wins.
		for(int i = 0; i < parser.getAttributeCount(); i++)
		{
			if(name.equalsIgnoreCase(parser.getAttributeName(i)))
				return parser.getAttributeValue(i);
		}
		return null;
	}

	public String getText()
	{
		return parser.getText();
	}

	private static int map(int event)
	{
		return XmlPullParser.TEXT == event ? TEXT : event;
	}
}
