package com.priletor.basebusiness.config;

/**
 * Settings of the business base; debug marks a test build.
 */
public class BaseConfig {
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
