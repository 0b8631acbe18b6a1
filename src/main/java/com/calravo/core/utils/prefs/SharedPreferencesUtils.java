package com.calravo.core.utils.prefs;

import android.content.Context;

/**
 * Reads the app's store (the preferences file that AppComponent keeps).
 */
public class SharedPreferencesUtils {
    private static final String NAME = "app_preferences";

    public static String getString(Context context, String key, String defValue) {
        Object value = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getAll().get(key);
        return value == null ? defValue : String.valueOf(value);
    }
}
