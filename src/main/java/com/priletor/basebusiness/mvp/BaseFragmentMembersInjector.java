package com.priletor.basebusiness.mvp;

import com.priletor.core.storage.preference.PreferenceStore;

import javax.inject.Provider;

public final class BaseFragmentMembersInjector {
    private BaseFragmentMembersInjector() {
    }

    public static void injectPreferenceStore(BaseFragment<?> instance, Provider<PreferenceStore> provider) {
        instance.preferenceStore = provider.get();
    }
}
