/*
 * Holds the HTTP client, Retrofit manager, URL config and preference store that a business model
 * is given. Its page, key, URL and request hooks all return null until a subclass overrides them.
 * Unlike BaseBusinessModel it reads no config when built, so every field is null until injected.
 */
package com.priletor.basebusiness.mvp;

import com.priletor.core.network.retrofit.RetrofitClient;
import com.priletor.core.network.retrofit.RetrofitManager;
import com.priletor.core.network.retrofit.UrlConfig;
import com.priletor.core.storage.preference.PreferenceStore;

import io.reactivex.Observable;

/**
 * A business model with its HTTP client and store; a subclass names its page and request where it
 * has them.
 */
public class BaseModel<C, R> extends com.priletor.core.mvp.model.BaseModel<C> {
    protected RetrofitManager retrofitManager;
    protected RetrofitClient retrofitClient;
    protected PreferenceStore preferenceStore;
    protected UrlConfig mUrlConfig;

    public String getRequestUrl() {
        return null;
    }

    public Observable<R> getRequestObservable() {
        return null;
    }

    public String getPageName() {
        return null;
    }

    public Observable<R> createObservable() {
        return null;
    }

    public String getRequestKey() {
        return null;
    }

    public Observable<R> createRequest() {
        return null;
    }

    public String getBaseUrl() {
        return null;
    }
}
