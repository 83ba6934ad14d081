/*
 * Kinds of XHTML element that XhtmlHandler routes body text by; EPS_NULL means none recognized
 * yet.
 */
package com.jb.epub;

public enum ElementType
{
	EPS_PARAGRAPH,
	EPS_HEAD,
	EPS_IMG,
	EPS_LINK,
	EPS_NULL,
}
