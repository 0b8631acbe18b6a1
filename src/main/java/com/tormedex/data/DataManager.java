/*
 * Keeps one process-wide DataStore built from a context; init must run before getInstance, which
 * otherwise throws a RuntimeException, and calling init again replaces the store.
 */
package com.tormedex.data;

import android.content.Context;

import com.tormedex.data.image.DataStore;

public class DataManager {
    private static DataStore instance = null;

    public static void init(Context context) {
        instance = new DataStore(context);
    }

    public static DataStore getInstance() {
        if (instance == null) {
            throw new RuntimeException("DataManager has not init");
        }
        return instance;
    }

}
