/*
 * Plain holder of one manifest item's id, href and media type, all public and settable.
 */
package com.jb.epub;

/**
 * One item of an epub manifest (OPF).
 */
public class ManifestItem
{
	public String id;
	public String href;
	public String mediaType;

	public ManifestItem(String id, String href, String mediaType)
	{
		this.id = id;
		this.href = href;
		this.mediaType = mediaType;
	}
}
