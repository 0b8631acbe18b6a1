package com.priletor.core.network;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one setting that points every server the app calls at another base, such as a local test
 * server: the system property {@code app.server} (for example {@code http://127.0.0.1:8899}).
 * Unset, requests go to the hosts the code names. The original host travels in {@code X-Host}.
 */
public class ServerOverride implements Interceptor {
    public static final String PROPERTY = "app.server";

    public static HttpUrl target() {
        String server = System.getProperty(PROPERTY);
        return server == null || server.isEmpty() ? null : HttpUrl.parse(server);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl target = target();
        if (target == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
        return chain.proceed(request.newBuilder().url(url).header("X-Host", request.url().host()).build());
    }
}
