/*
 * Sets a model's protected mContext from a Provider, which this class can do because it shares the
 * model's package.
 */
package com.priletor.core.mvp.model;

import android.content.Context;

import javax.inject.Provider;

public final class BaseModel_MembersInjector {
    private BaseModel_MembersInjector() {
    }

    public static void injectContext(BaseModel<?> instance, Provider<Context> provider) {
        instance.mContext = provider.get();
    }
}
