/*
 * Measures a file's length in bytes by reading the whole file through.
 */
package com.bridetra.platform.util;

import java.io.File;
import java.io.FileInputStream;

public final class FileUtil {

	/**
	 * Adds up the count from each 512-byte read until end of stream. Any exception, such as a
	 * missing path, is swallowed, and the method returns the bytes counted so far, which is 0 for
	 * a file that cannot be opened.
	 */
	public static long getFileSize(String filePath) {
		int fileSize = 0;
		try {
			File f = new File(filePath);
			FileInputStream fis = new FileInputStream(f);
			byte[] buffer = new byte[512];
			int len = 0;
			while ((len = fis.read(buffer)) != -1) {
				fileSize = fileSize + len;
			}
			fis.close();
		} catch (Exception e) {
		}
		return fileSize;
	}
}
