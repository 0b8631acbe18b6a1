/*
 * Sets AppApplication's four package-visible Android injector fields, one static method per field.
 * Each method calls its provider's get once.
 */
package com.calravo.chuchutui;

import android.app.Activity;
import android.app.Service;
import android.support.v4.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AppApplication_MembersInjector {
    /**
     * Private, so the class serves only through its static methods.
     */
    private AppApplication_MembersInjector() {
    }

    public static void injectActivityInjector(AppApplication instance, Provider<DispatchingAndroidInjector<Activity>> provider) {
        instance.activityInjector = provider.get();
    }

    public static void injectSupportFragmentInjector(AppApplication instance, Provider<DispatchingAndroidInjector<Fragment>> provider) {
        instance.supportFragmentInjector = provider.get();
    }

    public static void injectFragmentInjector(AppApplication instance, Provider<DispatchingAndroidInjector<android.app.Fragment>> provider) {
        instance.fragmentInjector = provider.get();
    }

    public static void injectServiceInjector(AppApplication instance, Provider<DispatchingAndroidInjector<Service>> provider) {
        instance.serviceInjector = provider.get();
    }
}
