package com.priletor.basebusiness.mvp;

import com.calravo.chuchutui.AppComponent;
import com.priletor.core.network.retrofit.RetrofitClient;
import com.priletor.core.storage.preference.PreferenceStore;

import io.reactivex.Observable;

/**
 * A business presenter, with the app's store beside its view and model.
 */
public class BasePresenter<V, M, R> extends com.priletor.core.mvp.presenter.BasePresenter<V, M> {
    protected PreferenceStore preferenceStore;
    protected RetrofitClient apiClient;

    /**
     * The server of this presenter's requests.
     */
    public String getModuleKey() {
        return null;
    }

    public Observable createRequest() {
        return null;
    }

    public <T> T createApi(Class<T> service) {
        RetrofitClient client = apiClient != null ? apiClient : AppComponent.getInstance().getRetrofitClient();
        return client.create(getModuleKey(), service);
    }
}
