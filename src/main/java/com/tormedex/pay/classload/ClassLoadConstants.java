/*
 * Two string keys for storing and reading a dex time stamp.
 */
package com.tormedex.pay.classload;

public class ClassLoadConstants {
    public static final String TIME_STAMP_KEY = "dex_time_stamp";
    public static final String TIME_STAMP_STORE = "dex_time_stamp_store";
}
