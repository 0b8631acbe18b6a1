package com.priletor.core.network.retrofit;

import okhttp3.OkHttpClient;

/**
 * The Retrofit service maker under the name that the models inject.
 */
public class RetrofitManager extends UrlConfig {
    public RetrofitManager(OkHttpClient client, ErrorListener errorListener) {
        super(client, errorListener);
    }
}
