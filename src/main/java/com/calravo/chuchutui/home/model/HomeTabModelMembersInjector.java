/*
 * Dagger members injector for HomeTabModel that stores a context provider and a UrlConfig
 * provider. On each inject it sets the context through the core model helper and writes
 * retrofitClient directly.
 */
package com.calravo.chuchutui.home.model;

import android.content.Context;

import com.priletor.core.mvp.model.CoreModelMembersInjector;
import com.priletor.core.network.retrofit.UrlConfig;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class HomeTabModelMembersInjector implements MembersInjector<HomeTabModel> {
    private final Provider<Context> contextProvider;
    private final Provider<UrlConfig> retrofitClientProvider;

    public HomeTabModelMembersInjector(
            Provider<Context> contextProvider,
            Provider<UrlConfig> retrofitClientProvider) {
        // These null checks run only when Java assertions are enabled.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert retrofitClientProvider != null;
        this.retrofitClientProvider = retrofitClientProvider;
    }

    @Override
    public void injectMembers(HomeTabModel instance) {
        inject(instance);
    }

    public static MembersInjector<HomeTabModel> create(
            Provider<Context> contextProvider,
            Provider<UrlConfig> retrofitClientProvider) {
        return new HomeTabModelMembersInjector(contextProvider, retrofitClientProvider);
    }


    public void inject(HomeTabModel instance) {
        // Rejects a null instance before any provider is read.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        CoreModelMembersInjector.injectContext(instance, contextProvider);
        // The direct field write works because retrofitClient is package-private and this class
        // shares its package; each injected instance gets its own provider.get() call.
        instance.retrofitClient = retrofitClientProvider.get();
    }
}
