/*
 * Gives a business model two ways to reach a server. It can go by repository name through the URL
 * config, or by base URL through the injected Retrofit manager. startRequest subscribes to
 * createRequest and sends each outcome to the model's callback, but only when that callback is a
 * BaseBusinessPresenter.
 */
package com.priletor.basebusiness.mvp;

import com.calravo.chuchutui.AppComponent;
import com.priletor.basebusiness.domain.base.BaseResponse;
import com.priletor.core.network.retrofit.RetrofitManager;
import com.priletor.core.network.retrofit.UrlConfig;
import com.priletor.core.storage.preference.PreferenceStore;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import retrofit2.HttpException;

/**
 * A business model whose requests go to its repository's server through the app's client. A model
 * of one request names its server (getBaseUrl) and request (createRequest); startRequest reports
 * the result to its presenter.
 */
public abstract class BaseBusinessModel<C, R> extends com.priletor.core.mvp.model.BaseModel<C> {
    /**
     * Read from the app component when the model is built. The injector may replace it later.
     */
    protected UrlConfig mUrlConfig = AppComponent.getInstance().getUrlConfig();
    /**
     * Null until injected, and getService dereferences it.
     */
    protected RetrofitManager retrofitManager;
    protected PreferenceStore preferenceStore;

    public String getRepositoryName() {
        return null;
    }

    public Observable<?> getRequestObservable() {
        return null;
    }

    public <T> T getApiService(Class<T> service) {
        return mUrlConfig.createService(getRepositoryName(), service);
    }

    public String getBaseUrl() {
        return null;
    }

    /**
     * startRequest hands this value to toSubscribe unchanged, so a subclass that calls
     * startRequest overrides it.
     */
    public Observable<R> createRequest() {
        return null;
    }

    public <T> T getService(Class<T> service) {
        return retrofitManager.create(getBaseUrl(), service);
    }

    /** Runs createRequest; a response whose status is not 0 is a failure, an I/O error a network error. */
    public void startRequest() {
        toSubscribe(createRequest(), new Consumer<R>() {
            @Override
            public void accept(R response) throws Exception {
                // Looked up on each result rather than held. When the callback is missing or is
                // not a BaseBusinessPresenter, the result is dropped without notice.
                BaseBusinessPresenter<?, ?, R> presenter = presenter();
                if (presenter == null) {
                    return;
                }
                // Example: a BaseResponse with status 3 and info "x" gives onFailure(3, 0, "x").
                // subCode is always 0 here. A response of any type other than BaseResponse counts
                // as a success.
                if (response instanceof BaseResponse && !((BaseResponse<?>) response).isSuccess()) {
                    presenter.onFailure(((BaseResponse<?>) response).getStatus(), 0, ((BaseResponse<?>) response).getInfo());
                } else {
                    presenter.onSuccess(response);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                BaseBusinessPresenter<?, ?, R> presenter = presenter();
                if (presenter == null) {
                    return;
                }
                // A non-2xx HTTP reply such as 500 counts as a network error, just like a timeout
                // or a lost connection.
                if (throwable instanceof IOException || throwable instanceof HttpException) {
                    presenter.onNetworkError();
                } else {
                    presenter.onError(throwable);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private BaseBusinessPresenter<?, ?, R> presenter() {
        // The cast is unchecked. If the presenter expects a response type other than R, the
        // mismatch only shows once onSuccess uses the response.
        return mModelCallback instanceof BaseBusinessPresenter ? (BaseBusinessPresenter<?, ?, R>) mModelCallback : null;
    }
}
