package com.calravo.chuchutui.account.manager;

import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.account.domain.JsBridgeUserInfo;
import com.calravo.chuchutui.account.domain.LoginData;
import com.calravo.chuchutui.wxapi.domain.WXUserInfo;
import com.priletor.core.json.JsonUtils;
import com.priletor.core.storage.preference.PreferenceStore;

/**
 * The logged-in account: the user id and the app token that the server gave, and the WeChat access
 * token, kept in the app's store. During a log-in the WeChat user and the server's answer are kept
 * first; login() makes them the account.
 */
public class AccountManager {
    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_WX_USER_INFO = "WX_USER_INFO_KEY";
    private static final String KEY_USER_INFO = "user_info_key";
    private static final String KEY_BRIDGE_USER_INFO = "bridge_user_info_key";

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

    public static void setAccessToken(String accessToken) {
        store().put(KEY_ACCESS_TOKEN, accessToken);
    }

    public static WXUserInfo getWxUserInfo() {
        return JsonUtils.fromJson(store().getString(KEY_WX_USER_INFO, ""), WXUserInfo.class);
    }

    public static void saveWxUserInfo(WXUserInfo userInfo) {
        store().put(KEY_WX_USER_INFO, JsonUtils.toJson(userInfo));
    }

    /**
     * Keeps the user as the server returned it (at registration or after binding a recommender).
     */
    public static void saveLoginData(LoginData loginData) {
        store().put(KEY_USER_INFO, JsonUtils.toJson(loginData));
    }

    /**
     * The user that the server returned last becomes the logged-in account.
     */
    public static void login() {
        LoginData loginData = JsonUtils.fromJson(store().getString(KEY_USER_INFO, ""), LoginData.class);
        if (loginData == null) {
            return;
        }
        store().put(KEY_UID, loginData.getUid());
        store().put(KEY_TOKEN, loginData.getToken());
        store().put(KEY_BRIDGE_USER_INFO, JsonUtils.toJson(new JsBridgeUserInfo(loginData, getWxUserInfo())));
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
        for (String key : new String[]{KEY_UID, KEY_TOKEN, KEY_ACCESS_TOKEN, KEY_WX_USER_INFO, KEY_USER_INFO, KEY_BRIDGE_USER_INFO}) {
            store().put(key, null);
        }
    }
}
