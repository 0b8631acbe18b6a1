package com.tormedex.utils;

/**
 * The offset of the server's clock from this device's, from the last response's date header.
 */
public class TimeSync {
    private static long offset;

    public static void adjust(long delta) {
        offset = delta;
    }
}
