package com.dalreren.recharge.utils;

import android.util.Log;

/**
 * The recharge log: written only in debug mode.
 */
public class PayLog {
    private static boolean debugMode;

    public static void setDebugMode(boolean isDebug) {
        debugMode = isDebug;
    }

    public static void d(String msg) {
        if (debugMode) {
            Log.d("PayLog", msg);
        }
    }
}
