/*
 * Collects HTTP settings in a Builder, turns them into one OkHttpClient at build time, and hands
 * out UrlConfig service factories that share that client and the Builder's error listener. A
 * client supplied to the Builder is used as is. Otherwise one is made with 15-second timeouts and
 * ServerOverride, plus a disk cache and a logging interceptor when enabled.
 */
package com.priletor.core.network.retrofit;

import android.content.Context;

import com.priletor.core.network.ServerOverride;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Settings of an HTTP client (cache, logging, error listener) and the service factory made from
 * them.
 */
public class RetrofitConfig {
    /**
     * The Builder is kept, not copied, so later setter calls on it change the listener that
     * getServiceFactory reads, but never the client already built.
     */
    private final Builder builder;
    private final OkHttpClient client;

    private RetrofitConfig(Builder builder) {
        this.builder = builder;
        this.client = builder.client != null ? builder.client : newClient(builder);
    }

    private static OkHttpClient newClient(Builder builder) {
        OkHttpClient.Builder http = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new ServerOverride());
        // Without a Context there is no cache directory, so enableCache alone adds no cache. The
        // cache sits under "http" in the app's cache dir, capped at 10 × 1024 × 1024 = 10,485,760
        // bytes.
        if (builder.enableCache && builder.context != null) {
            http.cache(new Cache(new File(builder.context.getCacheDir(), "http"), 10L * 1024 * 1024));
        }
        if (builder.enableLog) {
            // Logging is added after ServerOverride, so it records the rewritten URL and the
            // X-Host header. With no logger set, HttpLoggingInterceptor's default logger is used.
            HttpLoggingInterceptor logging = builder.logger != null
                    ? new HttpLoggingInterceptor(builder.logger) : new HttpLoggingInterceptor();
            logging.setLevel(builder.logLevel);
            http.addInterceptor(logging);
        }
        return http.build();
    }

    public OkHttpClient getClient() {
        return client;
    }

    public Builder retrofitBuilder() {
        Builder copy = new Builder();
        copy.context = builder.context;
        copy.enableCache = builder.enableCache;
        copy.errorListener = builder.errorListener;
        copy.enableLog = builder.enableLog;
        copy.logger = builder.logger;
        copy.logLevel = builder.logLevel;
        // The copy carries the built client, so build on it skips newClient. Its cache and log
        // settings then no longer change that client, except for useCache(false).
        copy.client = client;
        return copy;
    }

    public UrlConfig getServiceFactory() {
        return new UrlConfig(client, builder.errorListener);
    }

    public static class Builder {
        private Context context;
        private boolean enableCache;
        private RetrofitClient.ErrorListener errorListener;
        private boolean enableLog;
        private HttpLoggingInterceptor.Logger logger;
        private HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.BASIC;
        private OkHttpClient client;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder enableCache(boolean enableCache) {
            this.enableCache = enableCache;
            return this;
        }

        public Builder useCache(boolean useCache) {
            // When an existing client has a cache, turning caching off rebuilds it without one
            // through newBuilder. Turning caching on adds no cache to a client that is already
            // set.
            if (client != null && !useCache && client.cache() != null) {
                client = client.newBuilder().cache(null).build();
            }
            return enableCache(useCache);
        }

        public Builder errorListener(RetrofitClient.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public Builder enableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public Builder logger(HttpLoggingInterceptor.Logger logger) {
            this.logger = logger;
            return this;
        }

        public Builder logLevel(HttpLoggingInterceptor.Level logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public RetrofitConfig build() {
            return new RetrofitConfig(this);
        }

        public RetrofitConfig buildConfig() {
            return build();
        }
    }
}
