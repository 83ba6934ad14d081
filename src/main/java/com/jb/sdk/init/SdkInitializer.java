/*
 * Creates the online book cache folder under the storage root, and does nothing when no root is
 * reported.
 */
package com.jb.sdk.init;

import com.norrobex.util.EnvUtil;
import com.jb.storage.StoragePaths;

import java.io.File;

/**
 * 阅读组件初始化：在存储根目录下建立在线书籍缓存目录（见 StoragePaths）。
 */
public class SdkInitializer {

	public static void init() {
		String root = EnvUtil.getStorageRoot();
		if (root != null && root.length() != 0) {
			new File(root + StoragePaths.getBookRoot()).mkdirs();
		}
	}
}
