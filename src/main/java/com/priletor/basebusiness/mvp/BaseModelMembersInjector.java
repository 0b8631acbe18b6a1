/*
 * Fills a BaseModel's fields from providers, each taking the provider's value at call time.
 * injectPreferenceStore and injectPreferences set the same preferenceStore field, so whichever
 * runs last wins.
 */
package com.priletor.basebusiness.mvp;

import com.priletor.core.network.retrofit.RetrofitClient;
import com.priletor.core.network.retrofit.RetrofitManager;
import com.priletor.core.network.retrofit.UrlConfig;
import com.priletor.core.storage.preference.PreferenceStore;

import javax.inject.Provider;

public final class BaseModelMembersInjector {
    private BaseModelMembersInjector() {
    }

    public static void injectRetrofitManager(BaseModel<?, ?> instance, Provider<RetrofitManager> retrofitProvider) {
        instance.retrofitManager = retrofitProvider.get();
    }

    /**
     * mUrlConfig has no default in BaseModel, so it stays null unless this runs.
     */
    public static void injectUrlConfig(BaseModel<?, ?> instance, Provider<UrlConfig> urlConfigProvider) {
        instance.mUrlConfig = urlConfigProvider.get();
    }

    public static void injectRetrofitClient(BaseModel<?, ?> instance, Provider<RetrofitClient> retrofitProvider) {
        instance.retrofitClient = retrofitProvider.get();
    }

    public static void injectPreferenceStore(BaseModel<?, ?> instance, Provider<PreferenceStore> preferencesProvider) {
        instance.preferenceStore = preferencesProvider.get();
    }

    /**
     * Same effect as injectPreferenceStore: both write preferenceStore.
     */
    public static void injectPreferences(BaseModel<?, ?> instance, Provider<PreferenceStore> preferencesProvider) {
        instance.preferenceStore = preferencesProvider.get();
    }
}
