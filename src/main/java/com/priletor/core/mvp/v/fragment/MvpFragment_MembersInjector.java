/*
 * Sets an MvpFragment's presenter from a Provider; the fragment calls onDestroy on it when it is a
 * BasePresenter.
 */
package com.priletor.core.mvp.v.fragment;

import javax.inject.Provider;

public final class MvpFragment_MembersInjector {
    private MvpFragment_MembersInjector() {
    }

    public static <P> void injectPresenter(MvpFragment<P> instance, Provider<? extends P> presenterProvider) {
        instance.presenter = presenterProvider.get();
    }
}
