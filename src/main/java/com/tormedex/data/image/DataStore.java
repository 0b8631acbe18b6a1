package com.tormedex.data.image;

import android.content.Context;

/**
 * The shared store DataManager.init makes; it keeps the application context. No caller reads
 * more from it yet.
 */
public class DataStore {
    private final Context context;

    public DataStore(Context context) {
        this.context = context.getApplicationContext();
    }
}
