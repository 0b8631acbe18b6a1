/*
 * Reads and writes values in the preference store held by the AppComponent singleton. Each method
 * ignores its Context argument and goes through AppComponent.getInstance().
 */
package com.calravo.core.utils.prefs;

import android.content.Context;

import com.calravo.chuchutui.AppComponent;

/**
 * The app's stored values (the app's preference store), read by the IM.
 */
public class SharedPrefs {
    public static String getString(Context context, String key, String defValue) {
        return AppComponent.getInstance().getPreferences().getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return AppComponent.getInstance().getPreferences().getInt(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // Booleans are stored and read as text: true in any letter case gives true, any other
        // stored text gives false, and only a null result gives defValue.
        String value = AppComponent.getInstance().getPreferences().getString(key, null);
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public static void putLong(Context context, String key, long value) {
        AppComponent.getInstance().getPreferences().put(key, value);
    }
}
