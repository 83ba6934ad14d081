/*
 * Tests two strings for equality, where two nulls count as equal.
 */
package com.jb.util;

/**
 * Null-safe string equality.
 */
public class StringCompare
{
	public static boolean isEqual(String a, String b)
	{
		return null == a ? null == b : a.equals(b);
	}
}
