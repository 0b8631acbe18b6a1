/*
 * Fills a business model's injected fields from providers, one static method per field. Each takes
 * the provider's value at call time. injectUrlConfig replaces the config that the model read from
 * the app component when it was built.
 */
package com.priletor.basebusiness.mvp;

import com.priletor.core.network.retrofit.RetrofitManager;
import com.priletor.core.network.retrofit.UrlConfig;
import com.priletor.core.storage.preference.PreferenceStore;

import javax.inject.Provider;

public final class BaseBusinessModel_MembersInjector {
    private BaseBusinessModel_MembersInjector() {
    }

    /**
     * getService needs this field, which is null until this runs.
     */
    public static void injectRetrofitManager(BaseBusinessModel<?, ?> instance, Provider<RetrofitManager> provider) {
        instance.retrofitManager = provider.get();
    }

    public static void injectUrlConfig(BaseBusinessModel<?, ?> instance, Provider<? extends UrlConfig> provider) {
        instance.mUrlConfig = provider.get();
    }

    public static void injectPreferenceStore(BaseBusinessModel<?, ?> instance, Provider<PreferenceStore> provider) {
        instance.preferenceStore = provider.get();
    }
}
