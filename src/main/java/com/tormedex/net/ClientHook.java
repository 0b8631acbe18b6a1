package com.tormedex.net;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * An optional interceptor for the reader's HTTP client: logs each call when enabled.
 */
public class ClientHook {
    public static boolean enabled = false;

    public static Interceptor create() {
        return new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);
    }
}
