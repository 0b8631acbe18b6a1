/*
 * Fills the two package-private fragment injectors of a BaseMVPActivity from Providers. The
 * activity returns these from supportFragmentInjector and fragmentInjector, so until they are set
 * those methods return null.
 */
package com.priletor.core.mvp.v.activity;

import android.support.v4.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class DaggerActivityMembersInjector {
    private DaggerActivityMembersInjector() {
    }

    public static void injectSupportFragmentInjector(BaseMVPActivity<?> instance, Provider<DispatchingAndroidInjector<Fragment>> provider) {
        instance.supportFragmentInjector = provider.get();
    }

    public static void injectFrameworkFragmentInjector(BaseMVPActivity<?> instance, Provider<DispatchingAndroidInjector<android.app.Fragment>> provider) {
        instance.frameworkFragmentInjector = provider.get();
    }
}
