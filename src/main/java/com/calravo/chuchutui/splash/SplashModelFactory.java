/*
 * Dagger factory that builds a new SplashModel on every get() and runs the given members injector
 * on it before handing it out.
 */
package com.calravo.chuchutui.splash;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * 注入参数到SplashModel
 */
public final class SplashModelFactory implements Factory<SplashModel> {
    private final MembersInjector<SplashModel> membersInjector;

    @Override
    public SplashModel get() {
        return provideSplashModel();
    }

    public SplashModelFactory(MembersInjector<SplashModel> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public SplashModel provideSplashModel() {
        // injectMembers returns the same instance, already injected, so the caller never gets an
        // unfilled model.
        return MembersInjectors.injectMembers(membersInjector, new SplashModel());
    }

    public static Factory<SplashModel> create(MembersInjector<SplashModel> membersInjector) {
        return new SplashModelFactory(membersInjector);
    }
}
