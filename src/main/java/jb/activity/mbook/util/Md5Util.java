/*
 * Hashes a whole file with MD5 in 8 KB chunks and returns lowercase hex, or null if any step
 * throws.
 */
package jb.activity.mbook.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 文件的 MD5。
 */
public class Md5Util {

	/** 小写十六进制的 MD5，读不了时返回 null */
	public static String getFileMd5(File file) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			int n;
			// read returns -1 at end of file, which ends the loop.
			while ((n = in.read(buf)) > 0) {
				md.update(buf, 0, n);
			}
			in.close();
			return toHex(md.digest());
		} catch (Exception e) {
			return null;
		}
	}

	public static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// b & 0xff turns a signed byte into 0..255, and %02x pads it to two digits: byte -1
			// gives "ff" and byte 10 gives "0a".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
