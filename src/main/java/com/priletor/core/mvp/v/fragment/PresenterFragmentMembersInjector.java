package com.priletor.core.mvp.v.fragment;

import javax.inject.Provider;

public final class PresenterFragmentMembersInjector {
    private PresenterFragmentMembersInjector() {
    }

    public static <P> void injectPresenter(MvpFragment<P> instance, Provider<? extends P> presenterProvider) {
        instance.presenter = presenterProvider.get();
    }
}
