/*
 * Sets a BaseMVPActivity's presenter from a Provider; the activity later calls onDestroy on it if
 * it is a BasePresenter.
 */
package com.priletor.core.mvp.v.activity;

import javax.inject.Provider;

public final class MvpActivityMembersInjector {
    private MvpActivityMembersInjector() {
    }

    public static <P> void injectPresenter(BaseMVPActivity<P> instance, Provider<? extends P> presenterProvider) {
        instance.presenter = presenterProvider.get();
    }
}
