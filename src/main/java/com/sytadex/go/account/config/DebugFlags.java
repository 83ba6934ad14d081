/*
 * Holds three debug switches, each fixed once when the interface is first initialized and true
 * only if a file named debug exists under the storage root directory. All three test the same
 * path, so they always agree.
 */
package com.sytadex.go.account.config;

import java.io.File;

import com.sytadex.go.account.data.StoragePaths;

public interface DebugFlags {
	public boolean debugFlagA = new File(StoragePaths.rootDir + "debug").exists();
	public boolean debugFlagB = new File(StoragePaths.rootDir + "debug").exists();
	public boolean debugFlagC = new File(StoragePaths.rootDir + "debug").exists();
}
