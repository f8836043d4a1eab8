/*
 * Deletes children first, because File.delete fails on a folder that is not empty.
 */
package com.alratro.food.utils;

import java.io.File;

public class FileUtils {
	/** 删除文件或整个文件夹，不存在时什么也不做 */
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		// listFiles returns null for a plain file, which ends the recursion.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}
}
