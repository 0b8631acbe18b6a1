package com.dalreren.bean;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The pay component's settings: bit flags the server's configuration sets (read by mask), and the
 * public parameters the app gives each call.
 */
public class DzSetting {
    private static final Map<String, String> pubParams = new HashMap<>();

    public static synchronized void setRequestPubParams(Context context, Map<String, String> map) {
        pubParams.putAll(map);
    }

    public static int getSetting(Context context, int mask) {
        return context.getSharedPreferences("dz_setting", Context.MODE_PRIVATE).getInt("setting", 0) & mask;
    }
}
