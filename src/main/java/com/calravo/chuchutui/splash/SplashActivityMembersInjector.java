/*
 * Fills a SplashActivity's injected members: the dispatching injectors for support-library and
 * framework fragments, its presenter, and its PreferenceStore. Each provider is kept from
 * construction and passed at injection time to a static helper of one of the base activity
 * injectors, in the order shown.
 */
package com.calravo.chuchutui.splash;

import android.support.v4.app.Fragment;

import com.priletor.basebusiness.mvp.BaseActivityMembersInjector;
import com.priletor.core.mvp.v.activity.DaggerActivityMembersInjector;
import com.priletor.core.mvp.v.activity.MvpActivityMembersInjector;
import com.priletor.core.storage.preference.PreferenceStore;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SplashActivityMembersInjector implements MembersInjector<SplashActivity> {
    /**
     * Dispatcher used to inject support-library fragments; the next field serves framework
     * fragments.
     */
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjector;
    private final Provider<DispatchingAndroidInjector<android.app.Fragment>> fragmentInjector;
    /**
     * The presenter is typed as PermissionCallback, the activity's type parameter, which is also
     * what the permission dialog gets as its callback.
     */
    private final Provider<PermissionCallback> presenterProvider;
    private final Provider<PreferenceStore> preferenceStoreProvider;

    public SplashActivityMembersInjector(
            Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjector,
            Provider<DispatchingAndroidInjector<android.app.Fragment>> fragmentInjector,
            Provider<PermissionCallback> presenterProvider,
            Provider<PreferenceStore> preferenceStoreProvider) {
        // All four providers are required, and the asserts check this only when assertions are
        // enabled.
        assert supportFragmentInjector != null;
        this.supportFragmentInjector = supportFragmentInjector;
        assert fragmentInjector != null;
        this.fragmentInjector = fragmentInjector;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert preferenceStoreProvider != null;
        this.preferenceStoreProvider = preferenceStoreProvider;
    }

    @Override
    public void injectMembers(SplashActivity instance) {
        // A null activity is rejected with NullPointerException before any provider is used.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            DaggerActivityMembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjector);
            DaggerActivityMembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector);
            MvpActivityMembersInjector.injectPresenter(instance, presenterProvider);
            BaseActivityMembersInjector.injectPreferences(instance, preferenceStoreProvider);
        }
    }

    /**
     * Static entry that wraps the four providers in a new injector.
     */
    public static MembersInjector<SplashActivity> create(
            Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjector,
            Provider<DispatchingAndroidInjector<android.app.Fragment>> fragmentInjector,
            Provider<PermissionCallback> presenterProvider,
            Provider<PreferenceStore> preferenceStoreProvider) {
        return new SplashActivityMembersInjector(supportFragmentInjector, fragmentInjector, presenterProvider, preferenceStoreProvider);
    }
}
