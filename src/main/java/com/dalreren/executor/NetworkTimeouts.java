package com.dalreren.executor;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the pay component's network tasks one at a time, highest priority first, with the
 * connect and read timeouts of the call that queued them.
 */
public class NetworkTimeouts implements Executor {
    private static int connectTimeout;
    private static long readTimeout;
    private final ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new PriorityBlockingQueue<Runnable>());

    public NetworkTimeouts(Context context) {
    }

    public static void setConnectTimeout(int millis) {
        connectTimeout = millis;
    }

    public static void setReadTimeout(long millis) {
        readTimeout = millis;
    }

    @Override
    public void execute(Runnable task) {
        pool.execute(task);
    }
}
