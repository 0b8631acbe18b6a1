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
 * filled from statsProvider.
 */
public final class HomeCategoryModelMembersInjector implements MembersInjector<HomeCategoryModel> {
    private final Provider<Context> contextProvider;
    private final Provider<UrlConfig> retrofitClientProvider;
    private final Provider<PreferenceStore> statsProvider;

    public HomeCategoryModelMembersInjector(
            Provider<Context> contextProvider,
            Provider<UrlConfig> retrofitClientProvider,
            Provider<PreferenceStore> statsProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert retrofitClientProvider != null;
        this.retrofitClientProvider = retrofitClientProvider;
        assert statsProvider != null;
        this.statsProvider = statsProvider;
    }

    @Override
    public void injectMembers(HomeCategoryModel instance) {
        inject(instance);
    }

    public static MembersInjector<HomeCategoryModel> create(
            Provider<Context> contextProvider,
            Provider<UrlConfig> retrofitClientProvider,
            Provider<PreferenceStore> statsProvider) {
        return new HomeCategoryModelMembersInjector(contextProvider, retrofitClientProvider, statsProvider);
    }


    /**
     * Injects the context, then the retrofit client, then the preference store. The last two go
     * through BaseBusinessModel_MembersInjector because those fields are inherited, not declared in
     * HomeCategoryModel.
     */
    public void inject(HomeCategoryModel instance) {
        // A null instance fails at once with NullPointerException instead of being skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        CoreModelMembersInjector.injectContext(instance, contextProvider);
        BaseBusinessModel_MembersInjector.injectUrlConfig(instance, retrofitClientProvider);
        BaseBusinessModel_MembersInjector.injectPreferenceStore(instance, statsProvider);
    }
}
