/*
 * Sets a BusinessModel's HTTP client and preference store from providers, with one static method
 * per field; each call takes one value from its provider.
 */
package com.priletor.basebusiness.mvp;

import com.priletor.core.network.retrofit.RetrofitClient;
import com.priletor.core.storage.preference.PreferenceStore;

import javax.inject.Provider;

public final class BusinessModel_MembersInjector {
    /**
     * Private, so the class is used only through its static methods.
     */
    private BusinessModel_MembersInjector() {
    }

    public static void injectRetrofitClient(BusinessModel<?, ?> instance, Provider<? extends RetrofitClient> provider) {
        instance.retrofitClient = provider.get();
    }

    public static void injectPreferenceStore(BusinessModel<?, ?> instance, Provider<PreferenceStore> provider) {
        instance.preferenceStore = provider.get();
    }
}
