package com.calravo.chuchutui.cache;

import android.content.Context;

import java.io.File;

public class CacheCleaner {
	private static final String[] WEBVIEW_CACHE_DIRS = {"webviewCache", "WebView", "org.chromium.android_webview"};

	/**
	 * Deletes the WebView cache directories under the app's cache dir, then everything else in it.
	 */
	public static void clear(Context context) {
		if (context == null) {
			return;
		}
		File cacheDir = context.getCacheDir();
		for (String name : WEBVIEW_CACHE_DIRS) {
			delete(new File(cacheDir, name));
		}
		File[] children = cacheDir.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
