/*
 * Finds the app's cache directory, preferring external storage when it is mounted and falling back
 * to internal storage, and creates or recursively deletes directories. getStoragePath and
 * getCacheDirPath both go through getExternalCacheDir, which gives null for a null context or
 * unmounted storage.
 */
package com.calravo.core.utils.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtils {
	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static File getExternalCacheDir(Context context) {
		if (context == null || !isSdCardAvailable()) {
			return null;
		}
		return context.getExternalCacheDir();
	}

	/**
	 * The app's cache directory, external when mounted, otherwise internal. No trailing separator.
	 */
	public static String getStoragePath(Context context) {
		File dir = getExternalCacheDir(context);
		// context.getExternalCacheDir can itself return null, and that case also falls back to the
		// internal cache directory.
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * Same directory as {@link #getStoragePath(Context)}, ending with a separator.
	 */
	public static String getCacheDirPath(Context context) {
		return getStoragePath(context) + File.separator;
	}

	public static boolean createDir(File dir) {
		if (dir == null) {
			return false;
		}
		// True when the directory already exists or mkdirs creates it with its parents; a plain
		// file at the path gives false.
		return dir.isDirectory() || dir.mkdirs();
	}

	public static void deleteDirectory(String path) throws IOException {
		if (path == null) {
			return;
		}
		delete(new File(path));
	}

	/**
	 * Depth first: children go before their parent, because File.delete fails on a non-empty
	 * directory. The first failure stops the walk with an IOException, and entries already deleted
	 * stay deleted.
	 */
	private static void delete(File file) throws IOException {
		if (!file.exists()) {
			return;
		}
		// listFiles returns null for a plain file, so files skip straight to their own delete.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		if (!file.delete()) {
			throw new IOException("Unable to delete " + file.getAbsolutePath());
		}
	}
}
