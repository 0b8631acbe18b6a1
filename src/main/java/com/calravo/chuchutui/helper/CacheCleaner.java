package com.calravo.chuchutui.helper;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Empties the caches a page can have cleared: a folder, the app's cache and the web caches (off the
 * main thread, so without a web view).
 */
public class CacheCleaner extends com.calravo.chuchutui.cache.CacheCleaner {

    /**
     * Deletes what the folder holds; the folder stays.
     */
    public static void cleanDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File[] children = new File(path).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteTree(child);
        }
    }

    public static void cleanAppCache(Context context) {
        if (context == null) {
            return;
        }
        cleanDirectory(context.getCacheDir().getAbsolutePath());
        if (context.getExternalCacheDir() != null) {
            cleanDirectory(context.getExternalCacheDir().getAbsolutePath());
        }
    }

    public static void clearWebCache(Context context) {
        if (context == null) {
            return;
        }
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        clear(context);
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
