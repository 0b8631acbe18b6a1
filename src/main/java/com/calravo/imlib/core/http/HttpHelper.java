package com.calravo.imlib.core.http;

/**
 * Settings of the customer-service IM server; debug marks a test build.
 */
public class HttpHelper {
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
