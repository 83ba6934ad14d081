/*
 * Failure kinds from BitmapLoadTask: no network, or an IOException while downloading.
 */
package com.jb.login;

public enum LoadError
{
	ERROR_NONET,
	ERROR_IO
}
