/*
 * Extracts every file and folder entry of a zip under a target directory, using a copy buffer
 * whose size the caller sets, and creates folders as needed.
 */
package jb.activity.mbook.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压 zip 文件。
 */
public class Unzipper {
	private final int bufferSize;

	public Unzipper(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	/** 把 zipPath 解压到目录 destDir 下；包中指向目录之外的条目不解 */
	public void unzip(String zipPath, String destDir) throws IOException {
		File dest = new File(destDir);
		dest.mkdirs();
		// The trailing separator makes the prefix test exact: with root "/data/skin/", an entry
		// that resolves to "/data/skin2/x" is refused, and so is "../x".
		String root = dest.getCanonicalPath() + File.separator;
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
		try {
			byte[] buf = new byte[bufferSize];
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File out = new File(dest, entry.getName());
				if (!out.getCanonicalPath().startsWith(root)) {
					continue;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Creates parent folders for files whose directory entries were not listed before
				// them.
				out.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(out);
				try {
					int n;
					// On a ZipInputStream, read stops at the end of the current entry, so this
					// loop copies exactly one file.
					while ((n = in.read(buf)) > 0) {
						os.write(buf, 0, n);
					}
				} finally {
					os.close();
				}
			}
		} finally {
			in.close();
		}
	}
}
