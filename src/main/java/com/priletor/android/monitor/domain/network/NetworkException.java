/*
 * Builds a record of one failed request from the failed call itself: the companion's create reads
 * the URL and method from the call's request, the error's class name and message, and the clock.
 * Only the URL and error class are readable from outside.
 */
package com.priletor.android.monitor.domain.network;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * One failed network request as the monitor records it: where it went and why it failed.
 */
public class NetworkException {
    public static final Companion Companion = new Companion();

    private String url;
    private String method;
    private String exception;
    private String message;
    private long time;

    public String getUrl() {
        return url;
    }

    public String getException() {
        return exception;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The retrofit argument is not read. The message may be null when the error has none, and
         * time is when the record is made, in ms since the epoch.
         */
        public NetworkException create(Throwable e, Retrofit retrofit, Call<?> call) {
            NetworkException data = new NetworkException();
            data.url = call.request().url().toString();
            data.method = call.request().method();
            data.exception = e.getClass().getName();
            data.message = e.getMessage();
            data.time = System.currentTimeMillis();
            return data;
        }
    }
}
