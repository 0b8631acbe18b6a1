/*
 * Fills a ProductListFragment with its dependencies from four providers: the list view, the
 * ProductListPresenter used as model, the context and the preference store. injectMembers
 * delegates to injectFields, which rejects a null instance with NullPointerException and then
 * hands each provider to the matching base injector helper.
 */
package com.calravo.chuchutui.groupbuying.productlist;

import android.content.Context;

import com.priletor.basebusiness.mvp.PreferenceInjector;
import com.priletor.core.mvp.presenter.MvpPresenterInjector;
import com.priletor.core.storage.preference.PreferenceStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductListFragmentMembersInjector implements MembersInjector<ProductListFragment> {
    private final Provider<GroupProductListContract.ProductListView> viewProvider;
    private final Provider<ProductListPresenter> presenterProvider;
    private final Provider<Context> contextProvider;
    private final Provider<PreferenceStore> preferenceStoreProvider;

    public ProductListFragmentMembersInjector(
            Provider<GroupProductListContract.ProductListView> viewProvider,
            Provider<ProductListPresenter> presenterProvider,
            Provider<Context> contextProvider,
            Provider<PreferenceStore> preferenceStoreProvider) {
        // These null checks are Java assertions, active only when assertions are enabled;
        // otherwise a null provider is stored as is.
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert preferenceStoreProvider != null;
        this.preferenceStoreProvider = preferenceStoreProvider;
    }

    public static MembersInjector<ProductListFragment> create(
            Provider<GroupProductListContract.ProductListView> viewProvider,
            Provider<ProductListPresenter> presenterProvider,
            Provider<Context> contextProvider,
            Provider<PreferenceStore> preferenceStoreProvider) {
        return new ProductListFragmentMembersInjector(
                viewProvider, presenterProvider, contextProvider, preferenceStoreProvider);
    }

    @Override
    public void injectMembers(ProductListFragment instance) {
        injectFields(instance);
    }

    public void injectFields(ProductListFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The fragment casts view to ProductListView and model to ProductListPresenter, so these
        // providers must supply exactly those types.
        MvpPresenterInjector.injectView(instance, viewProvider);
        MvpPresenterInjector.injectModel(instance, presenterProvider);
        MvpPresenterInjector.injectContext(instance, contextProvider);
        PreferenceInjector.injectPreferenceStore(instance, preferenceStoreProvider);
    }
}
