/*
 * Builds ProductDetailPresenter instances for injection: get() creates one with the no-argument
 * constructor and runs the members injector on it, so its view, model, context and preference
 * store are filled before it is returned.
 */
package com.priletor.microshop.productdetail.activity.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ProductDetailPresenter_Factory implements Factory<ProductDetailPresenter> {
    private final MembersInjector<ProductDetailPresenter> membersInjector;

    public ProductDetailPresenter_Factory(MembersInjector<ProductDetailPresenter> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public ProductDetailPresenter get() {
        return createPresenter();
    }

    public ProductDetailPresenter createPresenter() {
        return MembersInjectors.injectMembers(membersInjector, new ProductDetailPresenter());
    }

    /**
     * Wraps the given injector in a new factory.
     */
    public static Factory<ProductDetailPresenter> create(MembersInjector<ProductDetailPresenter> membersInjector) {
        return new ProductDetailPresenter_Factory(membersInjector);
    }

}
