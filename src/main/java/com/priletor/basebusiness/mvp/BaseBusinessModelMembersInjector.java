package com.priletor.basebusiness.mvp;

import com.priletor.core.network.retrofit.UrlConfig;
import com.priletor.core.storage.preference.PreferenceStore;

import javax.inject.Provider;

public final class BaseBusinessModelMembersInjector {
    private BaseBusinessModelMembersInjector() {
    }

    public static void injectRetrofitClient(BaseBusinessModel<?, ?> instance, Provider<UrlConfig> urlConfigProvider) {
        instance.mUrlConfig = urlConfigProvider.get();
    }

    public static void injectPreferenceStore(BaseBusinessModel<?, ?> instance, Provider<PreferenceStore> provider) {
        instance.preferenceStore = provider.get();
    }
}
