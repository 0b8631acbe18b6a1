/*
 * Sets a screen's injected preference store from its provider. The field stays null until this
 * runs, so preferences must not be read before injection.
 */
package com.priletor.basebusiness.mvp;

import com.priletor.core.storage.preference.PreferenceStore;

import javax.inject.Provider;

public final class BaseActivityMembersInjector {
    private BaseActivityMembersInjector() {
    }

    public static void injectPreferences(BaseActivity<?> instance, Provider<PreferenceStore> preferencesProvider) {
        instance.preferences = preferencesProvider.get();
    }
}
