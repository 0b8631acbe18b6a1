/*
 * Sets a presenter's preference store and URL config from providers, one static method per field.
 */
package com.priletor.basebusiness.mvp;

import com.priletor.core.storage.preference.PreferenceStore;

import javax.inject.Provider;

public final class BaseBusinessPresenter_MembersInjector {
    private BaseBusinessPresenter_MembersInjector() {
    }

    /**
     * Accepts any BasePresenter, since preferenceStore is declared there rather than on the
     * business subclass.
     */
    public static void injectPreferenceStore(BasePresenter<?, ?, ?> instance, Provider<PreferenceStore> provider) {
        instance.preferenceStore = provider.get();
    }

    /**
     * Sets the urlConfig field of a BusinessPresenter.
     */
    public static void injectUrlConfig(BusinessPresenter<?, ?, ?> instance, Provider<com.priletor.core.network.retrofit.UrlConfig> provider) {
        instance.urlConfig = provider.get();
    }
}
