/*
 * Reads and writes one private SharedPreferences file, chosen by name. Reads go through getAll, so
 * a key stored under any type can still be read as a String or an int. Writes use apply, which
 * does not wait for the disk.
 */
package com.priletor.core.storage.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store over one SharedPreferences file; a value put as one type reads back as
 * another where it converts.
 */
public class PreferenceStore {
    private final SharedPreferences preferences;

    public PreferenceStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        Object value = preferences.getAll().get(key);
        return value == null ? defValue : String.valueOf(value);
    }

    /**
     * A stored number is narrowed with intValue, so 3.9f gives 3. Stored text is parsed, so "42"
     * gives 42. A missing key or text like "abc" gives defValue.
     */
    public int getInt(String key, int defValue) {
        Object value = preferences.getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defValue : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Picks the typed setter from the value's runtime class.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
