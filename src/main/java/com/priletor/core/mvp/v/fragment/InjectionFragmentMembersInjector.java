package com.priletor.core.mvp.v.fragment;

import android.support.v4.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class InjectionFragmentMembersInjector {
    private InjectionFragmentMembersInjector() {
    }

    public static void injectChildFragmentInjector(MvpFragment<?> instance, Provider<DispatchingAndroidInjector<Fragment>> provider) {
        instance.childFragmentInjector = provider.get();
    }
}
