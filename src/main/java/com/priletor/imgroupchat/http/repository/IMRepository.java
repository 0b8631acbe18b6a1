package com.priletor.imgroupchat.http.repository;

/**
 * Settings of the group IM server; debug marks a test build.
 */
public class IMRepository {
    public static final String BASE_URL = "https://groupim.app.example/";
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
