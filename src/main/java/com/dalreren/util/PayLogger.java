/*
 * Writes the pay component's messages to the Android log under one tag, at info, debug or error
 * level.
 */
package com.dalreren.util;

import android.util.Log;

/**
 * The pay component's log.
 */
public class PayLogger {
    private static final String TAG = "PayLogger";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Logs at info level only when show is true, putting tag before msg.
     */
    public static void log(boolean show, String tag, String msg) {
        if (show) {
            Log.i(TAG, tag + " " + msg);
        }
    }
}
