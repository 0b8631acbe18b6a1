package com.dalreren.update.core;

import android.content.Context;

/**
 * Stand-in for the pay component's self-update (a newer component downloaded and loaded at run
 * time), which is not done here: scheduling it downloads nothing.
 */
public class UpdateScheduler {
    private static final UpdateScheduler INSTANCE = new UpdateScheduler();

    public static UpdateScheduler getInstance(Context context) {
        return INSTANCE;
    }

    public void schedule(long delayMillis) {
    }
}
