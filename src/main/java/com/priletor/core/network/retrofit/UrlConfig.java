package com.priletor.core.network.retrofit;

import okhttp3.OkHttpClient;

/**
 * The Retrofit service maker under the name that the business presenters use.
 */
public class UrlConfig extends RetrofitClient {
    public UrlConfig(OkHttpClient client, ErrorListener errorListener) {
        super(client, errorListener);
    }

    public <T> T createService(String baseUrl, Class<T> service) {
        return create(baseUrl, service);
    }
}
