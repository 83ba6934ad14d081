/*
 * Gives the external storage directory path, either raw or as a cached copy with the
 * emulated-storage prefix rewritten.
 */
package jb.activity.mbook.business.bookimport;

import android.os.Environment;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 关于存储机制的工具类
 *
 */
public class StorageUtil {

	private static String emptyValue = "";
	private static String cachedStoragePath = "";
	
	/**
	 * 获取外置存储卡路径
	 */
	public static String getExternalPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * Replaces every "storage/emulated/N" segment (N of one or two digits, optional leading slash)
	 * with "storage". For example, "/storage/emulated/0/Books" becomes "storage/Books".
	 */
	public static String normalizePath(String path) {
		Pattern p = Pattern.compile("/?storage/emulated/\\d{1,2}");
		Matcher m = p.matcher(path);
		boolean result = m.find();
		if (result) {
			return path.replaceAll("/?storage/emulated/\\d{1,2}", "storage");
		}
		return path;
	}
	
	/**
	 * 获取存储设备路径
	 */
	public static String getStoragePath() {

		// The cache is filled only while it is empty, but normalization runs on every call.
		if (TextUtils.isEmpty(cachedStoragePath)) {
			cachedStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		}

		cachedStoragePath = normalizePath(cachedStoragePath);
		
		return cachedStoragePath;
	}
	
}
