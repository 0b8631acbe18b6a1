/*
 * Does the same filling as BasePresenter_MembersInjector. The view and Context are set directly,
 * and the model passes through setModel so a BaseModel is wired back to this presenter as its
 * callback.
 */
package com.priletor.core.mvp.presenter;

import android.content.Context;

import javax.inject.Provider;

public final class MvpPresenterInjector {
    private MvpPresenterInjector() {
    }

    public static <V> void injectView(BasePresenter<V, ?> instance, Provider<? extends V> viewProvider) {
        instance.view = viewProvider.get();
    }

    public static <M> void injectModel(BasePresenter<?, M> instance, Provider<? extends M> modelProvider) {
        instance.setModel(modelProvider.get());
    }

    public static void injectContext(BasePresenter<?, ?> instance, Provider<Context> contextProvider) {
        instance.mContext = contextProvider.get();
    }
}
