package com.calravo.chuchutui.cache;

import android.content.Context;

import java.io.File;

public class CacheCleaner {
	private static final String[] WEB_CACHE_DIRS = {"webviewCache", "WebView", "org.chromium.android_webview", "http"};

	/**
	 * Deletes the cached web pages: the WebView's and the HTTP client's caches under the app's cache
	 * dir.
	 */
	public static void clear(Context context) {
		if (context == null) {
			return;
		}
		File cacheDir = context.getCacheDir();
		for (String name : WEB_CACHE_DIRS) {
			delete(new File(cacheDir, name));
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
