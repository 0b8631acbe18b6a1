package com.priletor.core.network.retrofit;

/** Gives the Retrofit client (UrlConfig) through which a part of the app makes its API services. */
public interface ApiFactory {
    UrlConfig getUrlConfig();
}
