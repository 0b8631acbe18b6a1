package com.dalreren.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * The pay component's own state: its context, and the app's pay code version it was given.
 */
public class PayUtils {
    private static Context appContext;

    public static void initContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void saveClientCodeVer(Context context, String codeVer) {
        context.getSharedPreferences("dz_setting", Context.MODE_PRIVATE).edit().putString("client_code_ver", codeVer).apply();
    }

    public static boolean isCodeVerSaved(Context context) {
        return !TextUtils.isEmpty(context.getSharedPreferences("dz_setting", Context.MODE_PRIVATE).getString("client_code_ver", ""));
    }
}
