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

    /** The user's identity at the app's server (user level's identity): 1 staff, 2 novice. */
    private static int identity() {
        return AppComponent.getInstance().getPreferences().getInt("identity", 0);
    }

    public static boolean isStaffAccount() {
        return identity() == 1;
    }

    public static boolean isNoviceAccount() {
        return identity() == 2;
    }
}
