/*
 * Sets a page's preference store from its provider. The field is null until this runs, so any hook
 * that reads it must run after injection.
 */
package com.priletor.basebusiness.mvp;

import com.priletor.core.storage.preference.PreferenceStore;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector {
    private BaseFragment_MembersInjector() {
    }

    public static void injectPreferenceStore(BaseFragment<?> instance, Provider<PreferenceStore> provider) {
        instance.preferenceStore = provider.get();
    }
}
