/*
 * Dagger members injector for HomeCategoryModel that holds three providers. Each inject call reads
 * a value from every provider and hands it to the shared injector helpers of the core and base
 * business models. The constructor and create only store the providers; nothing is injected until
 * injectMembers or inject runs, which HomeCategoryModelFactory.get does right after construction.
 */
package com.calravo.chuchutui.home.model;

import android.content.Context;

import com.priletor.basebusiness.mvp.BaseBusinessModel_MembersInjector;
import com.priletor.core.mvp.model.CoreModelMembersInjector;
import com.priletor.core.network.retrofit.UrlConfig;
import com.priletor.core.storage.preference.PreferenceStore;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Needs a third provider because the base business model also holds a PreferenceStore, which is
 * filled from preferenceStoreProvider.
 */
public final class HomeCategoryModelMembersInjector implements MembersInjector<HomeCategoryModel> {
    private final Provider<Context> contextProvider;
    /**
     * Supplies the UrlConfig from which requestTabData creates its API service.
     */
    private final Provider<UrlConfig> retrofitClientProvider;
    private final Provider<PreferenceStore> preferenceStoreProvider;

    public HomeCategoryModelMembersInjector(
            Provider<Context> contextProvider,
            Provider<UrlConfig> retrofitClientProvider,
            Provider<PreferenceStore> preferenceStoreProvider) {
        // These asserts reject null providers only when assertions are enabled; otherwise a null
        // provider is stored as given.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert retrofitClientProvider != null;
        this.retrofitClientProvider = retrofitClientProvider;
        assert preferenceStoreProvider != null;
        this.preferenceStoreProvider = preferenceStoreProvider;
    }

    @Override
    public void injectMembers(HomeCategoryModel instance) {
        inject(instance);
    }

    public static MembersInjector<HomeCategoryModel> create(
            Provider<Context> contextProvider,
            Provider<UrlConfig> retrofitClientProvider,
            Provider<PreferenceStore> preferenceStoreProvider) {
        return new HomeCategoryModelMembersInjector(contextProvider, retrofitClientProvider, preferenceStoreProvider);
    }


    /**
     * Injects the context, then the retrofit client, then the preference store. The last two go
     * through BaseBusinessModel_MembersInjector because those fields are inherited, not declared in
     * HomeCategoryModel.
     */
    public void inject(HomeCategoryModel instance) {
        // A null instance fails before any provider is read, so no partial injection takes place.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        CoreModelMembersInjector.injectContext(instance, contextProvider);
        BaseBusinessModel_MembersInjector.injectUrlConfig(instance, retrofitClientProvider);
        BaseBusinessModel_MembersInjector.injectPreferenceStore(instance, preferenceStoreProvider);
    }
}
