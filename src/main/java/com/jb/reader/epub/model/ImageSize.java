/*
 * Plain value holder filled by the constructor; all fields stay public and writable.
 */
package com.jb.reader.epub.model;

/**
 * Pixel size of an image inside a book and its path in the book's archive.
 */
public class ImageSize
{
	public int width;
	public int height;
	public String path;

	public ImageSize(int width, int height, String path)
	{
		this.width = width;
		this.height = height;
		this.path = path;
	}
}
