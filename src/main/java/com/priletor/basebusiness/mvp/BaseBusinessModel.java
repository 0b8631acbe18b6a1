package com.priletor.basebusiness.mvp;

import com.calravo.chuchutui.AppComponent;
import com.priletor.core.network.retrofit.UrlConfig;

import io.reactivex.Observable;

/**
 * A business model whose requests go to its repository's server through the app's client.
 */
public abstract class BaseBusinessModel<C, R> extends com.priletor.core.mvp.model.BaseModel<C> {
    protected UrlConfig mUrlConfig = AppComponent.getInstance().getUserInfo();

    public abstract String getRepositoryName();

    public abstract Observable<?> getRequestObservable();

    public <T> T getApiService(Class<T> service) {
        return mUrlConfig.createService(getRepositoryName(), service);
    }
}
