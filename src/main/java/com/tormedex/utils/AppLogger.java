package com.tormedex.utils;

import android.util.Log;

/**
 * The reader's log: written only in debug mode.
 */
public class AppLogger {
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
