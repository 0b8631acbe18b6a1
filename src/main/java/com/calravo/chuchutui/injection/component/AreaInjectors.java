/*
 * An abstract base that holds the five application-level providers an area's injectors share, so
 * they fill their screens the same way the application's own builders do. The fields are
 * package-private and final, so subclasses in this package read them directly. injectActivity and
 * injectFragment apply the fixed steps a BaseActivity or BaseFragment needs, with the presenter
 * provider as the only part that differs per screen. The fragment-injector providers may be
 * indirect, so a dispatcher is only resolved when get() is called.
 */
package com.calravo.chuchutui.injection.component;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.priletor.basebusiness.mvp.BaseActivity;
import com.priletor.basebusiness.mvp.BaseActivityMembersInjector;
import com.priletor.basebusiness.mvp.BaseFragment;
import com.priletor.basebusiness.mvp.BaseFragment_MembersInjector;
import com.priletor.core.mvp.v.activity.DaggerActivityMembersInjector;
import com.priletor.core.mvp.v.activity.MvpActivityMembersInjector;
import com.priletor.core.mvp.v.fragment.InjectionFragment_MembersInjector;
import com.priletor.core.mvp.v.fragment.MvpFragment_MembersInjector;
import com.priletor.core.network.retrofit.UrlConfig;
import com.priletor.core.storage.preference.PreferenceStore;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * What an area's injectors (the shop's, the group IM's) take from the application's injector, and
 * how they fill an area's screen and page with it.
 */
abstract class AreaInjectors {
    /**
     * Set once by the constructor and never reassigned.
     */
    final Provider<Context> contextProvider;
    final Provider<PreferenceStore> preferenceStoreProvider;
    final Provider<UrlConfig> urlConfigProvider;
    final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;
    final Provider<DispatchingAndroidInjector<android.app.Fragment>> fragmentInjectorProvider;

    AreaInjectors(Provider<Context> contextProvider, Provider<PreferenceStore> preferenceStoreProvider,
                  Provider<UrlConfig> urlConfigProvider,
                  Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
                  Provider<DispatchingAndroidInjector<android.app.Fragment>> fragmentInjectorProvider) {
        this.contextProvider = contextProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
        this.urlConfigProvider = urlConfigProvider;
        this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
        this.fragmentInjectorProvider = fragmentInjectorProvider;
    }

    <P> void injectActivity(BaseActivity<P> instance, Provider<? extends P> presenterProvider) {
        // A BaseActivity gets both fragment dispatchers, its presenter from the provider, then its
        // preferences; the four steps match those used for the login, ad and main screens.
        DaggerActivityMembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider);
        DaggerActivityMembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjectorProvider);
        MvpActivityMembersInjector.injectPresenter(instance, presenterProvider);
        BaseActivityMembersInjector.injectPreferences(instance, preferenceStoreProvider);
    }

    <P> void injectFragment(BaseFragment<P> instance, Provider<? extends P> presenterProvider) {
        // A BaseFragment gets only the support-fragment dispatcher for its children, then its
        // presenter and preference store; no framework-fragment injector is set.
        InjectionFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjectorProvider);
        MvpFragment_MembersInjector.injectPresenter(instance, presenterProvider);
        BaseFragment_MembersInjector.injectPreferenceStore(instance, preferenceStoreProvider);
    }
}
