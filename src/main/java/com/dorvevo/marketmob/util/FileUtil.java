package com.dorvevo.marketmob.util;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {

	/**
	 * Deletes the file or directory at path, with everything under it.
	 */
	public static void deleteDir(String path) {
		delete(new File(path));
	}

	private static void delete(File file) {
		// Null for a plain file or for a directory that cannot be read.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		// Runs after the children are gone, since a non-empty directory cannot be deleted; a
		// failed delete is ignored.
		file.delete();
	}
}
