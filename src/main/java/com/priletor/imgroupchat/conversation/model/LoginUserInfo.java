package com.priletor.imgroupchat.conversation.model;

import android.content.Context;

import com.calravo.core.utils.prefs.SharedPrefs;

/**
 * The logged-in user on the group IM: the app's uid under the IM's account prefix.
 */
public class LoginUserInfo {
    public static final String PREFIX = "meiriyituan_";
    private static final LoginUserInfo instance = new LoginUserInfo();

    public static LoginUserInfo getInstance() {
        return instance;
    }

    public String getIdentifier(Context context) {
        return PREFIX + SharedPrefs.getString(context, "uid", "");
    }
}
