/*
 * Asks the media scanner to index given files so that the gallery lists them, without waiting for
 * the result.
 */
package com.priletor.microshop.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Has the gallery pick up saved files.
 */
public class MediaScanner {
    private final Context context;

    public MediaScanner(Context context) {
        // Keeps the application context, so a scanner never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public void scan(String[] paths, String[] mimeTypes) {
        MediaScannerConnection.scanFile(context, paths, mimeTypes, null);
    }
}
