package com.calravo.chuchutui;

/**
 * What this build of the app shows.
 */
public class AppConfig {

    /**
     * This build explains the log-in on the log-in screen.
     */
    public static boolean showLoginDescription() {
        return true;
    }
}
