/*
 * Static file helpers: readBytes loads a whole file or returns null, writeBytes creates the
 * directory and then writes, and deleteFile removes single files and whole directory trees.
 */
package com.norrobex.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件的读、写与删除。
 */
public class FileUtil {

	public static String getSeparator() {
		return File.separator;
	}

	/** 整个文件的内容，没有或读不了时返回 null */
	public static byte[] readBytes(String fileName) {
		File file = new File(fileName);
		// Directories and missing paths both give null.
		if (!file.isFile()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// read returns -1 at end of file, which ends the loop.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 写文件 fileName（完整路径），先建好目录 dir */
	public static void writeBytes(byte[] data, String dir, String fileName) throws IOException {
		// The mkdirs result is ignored, so a failure only shows up when the file is opened; dir
		// must be the parent of fileName for it to help.
		new File(dir).mkdirs();
		// An existing file is overwritten from the start.
		FileOutputStream out = new FileOutputStream(fileName);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	public static void deleteFile(String fileName) {
		deleteFile(new File(fileName));
	}

	/** 删除文件或整个目录 */
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		// listFiles returns null for a plain file, so only directories recurse.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		// Children are deleted first because File.delete fails on a non-empty directory.
		file.delete();
	}
}
