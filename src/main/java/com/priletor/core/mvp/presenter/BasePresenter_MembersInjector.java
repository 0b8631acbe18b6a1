/*
 * Fills a presenter's fields from Providers. The view and Context are assigned directly, while the
 * model goes through setModel, so a BaseModel also gets the presenter set as its callback.
 */
package com.priletor.core.mvp.presenter;

import android.content.Context;

import javax.inject.Provider;

public final class BasePresenter_MembersInjector {
    private BasePresenter_MembersInjector() {
    }

    public static <V> void injectView(BasePresenter<V, ?> instance, Provider<? extends V> provider) {
        instance.view = provider.get();
    }

    public static <M> void injectModel(BasePresenter<?, M> instance, Provider<? extends M> provider) {
        instance.setModel(provider.get());
    }

    public static void injectContext(BasePresenter<?, ?> instance, Provider<Context> provider) {
        instance.mContext = provider.get();
    }
}
