/*
 * Builds an OkHttpClient with 15-second connect and read timeouts and two interceptors, then wraps
 * it in the IM's HttpClient.
 */
package com.calravo.imlib.core.http;

import android.content.Context;

import com.priletor.core.network.ServerOverride;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Builds the IM's HTTP client, which names the app (user agent) in each request.
 */
public class HttpClientBuilder {
    public HttpClient build(Context context, final String ua) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // header replaces any User-Agent already set, so every request carries the
                        // ua given to build; interceptors run in the order added, so
                        // ServerOverride sees the request with it.
                        return chain.proceed(chain.request().newBuilder().header("User-Agent", ua).build());
                    }
                })
                .addInterceptor(new ServerOverride())
                .build();
        return new HttpClient(client);
    }
}
