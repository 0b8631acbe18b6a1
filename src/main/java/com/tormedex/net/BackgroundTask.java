/*
 * Runs a Runnable on the RxJava I/O scheduler and returns at once, with no handle kept to cancel
 * or await it.
 */
package com.tormedex.net;

import java.util.HashMap;

public class BackgroundTask {

    private static HashMap<String, Object> cache = new HashMap<>();

    public static void execute(Runnable runnable) {
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(runnable);
    }
}
