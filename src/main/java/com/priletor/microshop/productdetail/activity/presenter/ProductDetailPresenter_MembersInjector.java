/*
 * Fills a ProductDetailPresenter's injected members from four providers. injectMembers delegates
 * to injectFields. That method refuses a null instance, then sets the base presenter's view, model
 * and context and the business base's preference store through their injectors, and finally this
 * presenter's own dataStore field.
 */
package com.priletor.microshop.productdetail.activity.presenter;

import android.content.Context;

import com.priletor.basebusiness.mvp.BaseBusinessPresenter_MembersInjector;
import com.priletor.core.mvp.presenter.BasePresenter_MembersInjector;
import com.priletor.core.storage.preference.PreferenceStore;
import com.priletor.microshop.productdetail.activity.view.ProductDetailContract;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ProductDetailPresenter_MembersInjector implements MembersInjector<ProductDetailPresenter> {
    private final Provider<ProductDetailContract.ProductDetailView> viewProvider;
    /**
     * Yields the qrfeedback class of the same simple name, which is the presenter's model type;
     * the full name avoids the clash with the presenter being injected.
     */
    private final Provider<com.priletor.microshop.productdetail.activity.qrfeedback.ProductDetailPresenter> dataProvider;
    private final Provider<Context> contextProvider;
    private final Provider<PreferenceStore> dataStoreProvider;

    @Override
    public void injectMembers(ProductDetailPresenter instance) {
        injectFields(instance);
    }

    public ProductDetailPresenter_MembersInjector(Provider<ProductDetailContract.ProductDetailView> viewProvider, Provider<com.priletor.microshop.productdetail.activity.qrfeedback.ProductDetailPresenter> dataProvider, Provider<Context> contextProvider, Provider<PreferenceStore> dataStoreProvider) {
        // These asserts only throw when assertions are enabled at runtime.
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert dataProvider != null;
        this.dataProvider = dataProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert dataStoreProvider != null;
        this.dataStoreProvider = dataStoreProvider;
    }

    public static MembersInjector<ProductDetailPresenter> create(Provider<ProductDetailContract.ProductDetailView> viewProvider, Provider<com.priletor.microshop.productdetail.activity.qrfeedback.ProductDetailPresenter> dataProvider, Provider<Context> contextProvider, Provider<PreferenceStore> dataStoreProvider) {
        return new ProductDetailPresenter_MembersInjector(viewProvider, dataProvider, contextProvider, dataStoreProvider);
    }

    /**
     * A null instance gets a NullPointerException before any member is touched.
     */
    public void injectFields(ProductDetailPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            BasePresenter_MembersInjector.injectView(instance, this.viewProvider);
            BasePresenter_MembersInjector.injectModel(instance, this.dataProvider);
            BasePresenter_MembersInjector.injectContext(instance, this.contextProvider);
            BaseBusinessPresenter_MembersInjector.injectPreferenceStore(instance, this.dataStoreProvider);
            // dataStore receives its own get() call on the same provider that fed the business
            // base's preference store.
            instance.dataStore = this.dataStoreProvider.get();
        }
    }

}
