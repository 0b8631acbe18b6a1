package com.priletor.basebusiness.session;

import android.content.Context;

import com.calravo.chuchutui.account.manager.AccountManager;

/**
 * What a session prompt ends with: the user it is about, "(uid)", when a user is logged in.
 */
public class SessionHelper {
    public static String getSuffix(Context context) {
        String uid = AccountManager.getUid();
        return uid == null || uid.isEmpty() ? "" : "(" + uid + ")";
    }
}
