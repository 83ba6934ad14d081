/*
 * A serializable string-to-string map; put overwrites an existing key and clear empties it.
 */
package com.jb.reader.epub.store;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Named text values of a book (epub metadata such as title or creator).
 */
public class AttributeStore implements Serializable
{
	private Map values = new HashMap();

	public void clear()
	{
		values.clear();
	}

	public void put(String key, String value)
	{
		values.put(key, value);
	}
}
