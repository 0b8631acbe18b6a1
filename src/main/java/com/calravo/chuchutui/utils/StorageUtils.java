package com.calravo.chuchutui.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its cached files: the external cache folder where there is one, else the
 * internal one; the path ends with a separator.
 */
public class StorageUtils {
    public static String getCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
