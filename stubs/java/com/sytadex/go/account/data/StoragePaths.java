package com.sytadex.go.account.data;

import android.os.Environment;

/**
 * Stand-in for the GO account SDK's storage paths: the SDK's own folder on external storage.
 */
public class StoragePaths {

	public static final String rootDir = Environment.getExternalStorageDirectory() + "/GOAccount/";
}
