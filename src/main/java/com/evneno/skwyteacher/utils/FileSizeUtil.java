/*
 * Adds up the bytes of a file, or of a directory's contents recursively, then scales the total by
 * the unit: sizeType 3 divides by 1024², so 2097152 bytes give 2.0.
 */
package com.evneno.skwyteacher.utils;

import java.io.File;

public class FileSizeUtil {

	/**
	 * 文件或文件夹(含子文件)的大小，sizeType为单位：1 B，2 KB，3 MB，4 GB
	 */
	public static double getFileOrFilesSize(String filePath, int sizeType) {
		return getSize(new File(filePath)) / Math.pow(1024, sizeType - 1);
	}

	private static long getSize(File file) {
		File[] children = file.listFiles();
		// listFiles returns null for a plain file, so that case counts the file's own length.
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += getSize(child);
		}
		return size;
	}
}
