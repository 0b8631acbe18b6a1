/*
 * Fills a model's mContext from a Provider, the same assignment
 * BaseModel_MembersInjector.injectContext makes.
 */
package com.priletor.core.mvp.model;

import android.content.Context;

import javax.inject.Provider;

public final class CoreModelMembersInjector {
    private CoreModelMembersInjector() {
    }

    public static void injectContext(BaseModel<?> instance, Provider<Context> contextProvider) {
        instance.mContext = contextProvider.get();
    }
}
