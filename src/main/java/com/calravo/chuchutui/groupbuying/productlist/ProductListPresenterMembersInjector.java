/*
 * Fills a ProductListPresenter with the context, the RetrofitManager and the preference store from
 * three providers; the RetrofitManager is what every request method of the presenter builds its
 * services from. injectMembers goes through injectFields, which throws NullPointerException for a
 * null instance.
 */
package com.calravo.chuchutui.groupbuying.productlist;

import android.content.Context;

import com.priletor.basebusiness.mvp.BaseModelMembersInjector;
import com.priletor.core.mvp.model.CoreModelMembersInjector;
import com.priletor.core.network.retrofit.RetrofitManager;
import com.priletor.core.storage.preference.PreferenceStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductListPresenterMembersInjector implements MembersInjector<ProductListPresenter> {
    private final Provider<Context> contextProvider;
    private final Provider<RetrofitManager> retrofitProvider;
    private final Provider<PreferenceStore> preferenceStoreProvider;

    public ProductListPresenterMembersInjector(
            Provider<Context> contextProvider,
            Provider<RetrofitManager> retrofitProvider,
            Provider<PreferenceStore> preferenceStoreProvider) {
        // These null checks are Java assertions, active only when assertions are enabled;
        // otherwise a null provider is kept.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
        assert preferenceStoreProvider != null;
        this.preferenceStoreProvider = preferenceStoreProvider;
    }

    public static MembersInjector<ProductListPresenter> create(
            Provider<Context> contextProvider,
            Provider<RetrofitManager> retrofitProvider,
            Provider<PreferenceStore> preferenceStoreProvider) {

        return new ProductListPresenterMembersInjector(
                contextProvider, retrofitProvider, preferenceStoreProvider);
    }

    @Override
    public void injectMembers(ProductListPresenter instance) {
        injectFields(instance);
    }

    public void injectFields(ProductListPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Context goes through the core model helper, while retrofit and preferences go through
        // the base model helper.
        CoreModelMembersInjector.injectContext(instance, contextProvider);
        BaseModelMembersInjector.injectRetrofitManager(instance, retrofitProvider);
        BaseModelMembersInjector.injectPreferences(instance, preferenceStoreProvider);
    }
}
