package com.tormedex;

public class AppConfig {
    public static boolean isDebug = false;
    /**
     * The next hot search key to show, shared by the search screens.
     */
    public static int hotKeyIndex = 0;
}
