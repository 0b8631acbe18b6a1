package com.priletor.core.cache.preference;

import android.content.Context;

/**
 * The app's store under the package the product pages name.
 */
public class PreferenceStore extends com.priletor.core.storage.preference.PreferenceStore {
    public PreferenceStore(Context context, String name) {
        super(context, name);
    }

    public String get(String key, String defValue) {
        return getString(key, defValue);
    }
}
