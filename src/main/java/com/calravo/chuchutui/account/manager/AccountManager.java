package com.calravo.chuchutui.account.manager;

import com.calravo.chuchutui.AppComponent;
import com.priletor.core.storage.preference.PreferenceStore;

/**
 * The logged-in account: the user id and the app token that the server gave, and the WeChat access
 * token, kept in the app's store.
 */
public class AccountManager {
    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    private static PreferenceStore store() {
        return AppComponent.getInstance().getPreferences();
    }

    public static String getUid() {
        return store().getString(KEY_UID, "");
    }

    public static String getToken() {
        return store().getString(KEY_TOKEN, "");
    }

    public static String getAccessToken() {
        return store().getString(KEY_ACCESS_TOKEN, "");
    }

    public static boolean isLogin() {
        return !getUid().isEmpty();
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    /**
     * The account holds the server's token.
     */
    public static boolean checkPrimaryStatus() {
        return !getToken().isEmpty();
    }

    /**
     * The account holds a WeChat access token.
     */
    public static boolean checkSecondaryStatus() {
        return !getAccessToken().isEmpty();
    }

    /**
     * Before a log-in: the previous account no longer counts.
     */
    public static void prepareLogin() {
        clear();
    }

    public static void clear() {
        store().put(KEY_UID, null);
        store().put(KEY_TOKEN, null);
        store().put(KEY_ACCESS_TOKEN, null);
    }
}
