/*
 * MD5 helpers: encode hashes UTF-8 text to hex, getFileName uses that hash as a name for a URL,
 * and isFileValid compares a file's MD5 with a given checksum.
 */
package com.norrobex.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import jb.activity.mbook.util.Md5Util;

/**
 * 由文字算出的名字与签名（MD5），以及按校验值检查下载的文件。
 */
public class FileNameUtil {
	private static FileNameUtil instance = null;

	public static synchronized FileNameUtil getInstance() {
		if (instance == null) {
			instance = new FileNameUtil();
		}
		return instance;
	}

	/** 文字（UTF-8）的 MD5，upperCase 为 true 时用大写 */
	public static String encode(String text, boolean upperCase) throws UnsupportedEncodingException {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			String hex = Md5Util.toHex(md.digest(text.getBytes("UTF-8")));
			return upperCase ? hex.toUpperCase() : hex;
		} catch (NoSuchAlgorithmException e) {
			// MD5 is required on every Java platform, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}

	/** 下载地址对应的文件名 */
	public String getFileName(String url) {
		try {
			return encode(url, false);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is also required on every Java platform, so this decimal hash-code fallback is
			// not expected to be reached.
			return String.valueOf(url.hashCode());
		}
	}

	/** 文件存在且 MD5 与 checksum 相同 */
	public static boolean isFileValid(String path, String checksum) {
		File file = new File(path);
		// A null checksum or a missing path gives false; hex case is ignored, so an upper-case
		// checksum matches a lower-case digest.
		return checksum != null && file.isFile() && checksum.equalsIgnoreCase(Md5Util.getFileMd5(file));
	}
}
