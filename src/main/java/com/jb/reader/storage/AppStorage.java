/*
 * Builds the reader's own folder under the external storage root, creating it and any missing
 * parents, and returns its path on every call.
 */
package com.jb.reader.storage;

import android.os.Environment;

import java.io.File;

/**
 * Where the reader keeps its own files (the state of opened books), beside the books on storage.
 */
public class AppStorage
{
	public static String getRoot()
	{
		File dir = new File(Environment.getExternalStorageDirectory(), "norrobex/reader");
		dir.mkdirs();
		return dir.getPath();
	}
}
