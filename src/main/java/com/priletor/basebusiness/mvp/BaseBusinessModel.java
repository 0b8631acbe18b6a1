package com.priletor.basebusiness.mvp;

import com.calravo.chuchutui.AppComponent;
import com.priletor.core.network.retrofit.UrlConfig;
import com.priletor.core.storage.preference.PreferenceStore;

import io.reactivex.Observable;

/**
 * A business model whose requests go to its repository's server through the app's client.
 */
public abstract class BaseBusinessModel<C, R> extends com.priletor.core.mvp.model.BaseModel<C> {
    protected UrlConfig mUrlConfig = AppComponent.getInstance().getUserInfo();
    protected PreferenceStore preferenceStore;

    public abstract String getRepositoryName();

    public abstract Observable<?> getRequestObservable();

    public <T> T getApiService(Class<T> service) {
        return mUrlConfig.createService(getRepositoryName(), service);
    }
}
