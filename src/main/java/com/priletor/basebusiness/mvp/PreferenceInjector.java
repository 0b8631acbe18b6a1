/*
 * Fills a BasePresenter's preference store and API client from providers, with one static setter
 * per field; each call takes one value from the provider.
 */
package com.priletor.basebusiness.mvp;

import com.priletor.core.network.retrofit.RetrofitClient;
import com.priletor.core.storage.preference.PreferenceStore;

import javax.inject.Provider;

public final class PreferenceInjector {
    /**
     * Private, so the class is only used statically.
     */
    private PreferenceInjector() {
    }

    public static void injectPreferenceStore(BasePresenter<?, ?, ?> instance, Provider<PreferenceStore> provider) {
        instance.preferenceStore = provider.get();
    }

    public static void injectApiClient(BasePresenter<?, ?, ?> instance, Provider<RetrofitClient> provider) {
        instance.apiClient = provider.get();
    }
}
