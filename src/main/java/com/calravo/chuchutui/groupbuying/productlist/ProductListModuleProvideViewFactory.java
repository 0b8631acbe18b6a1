/*
 * Dagger factory that gets a GroupProductListFragment from its provider on every get() and returns
 * it through the module as the ProductListView.
 */
package com.calravo.chuchutui.groupbuying.productlist;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProductListModuleProvideViewFactory
        implements Factory<GroupProductListContract.ProductListView> {
    private final ProductListModule module;
    private final Provider<GroupProductListFragment> fragmentProvider;

    public ProductListModuleProvideViewFactory(
            ProductListModule module, Provider<GroupProductListFragment> fragmentProvider) {
        // The null checks are Java assertions, active only with assertions enabled.
        assert module != null;
        this.module = module;
        assert fragmentProvider != null;
        this.fragmentProvider = fragmentProvider;
    }

    @Override
    public GroupProductListContract.ProductListView get() {
        return createView();
    }

    public GroupProductListContract.ProductListView createView() {
        // A null from the module throws NullPointerException with the given message instead of
        // being returned.
        return Preconditions.checkNotNull(
                module.provideView(fragmentProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<GroupProductListContract.ProductListView> create(
            ProductListModule module,
            Provider<GroupProductListFragment> fragmentProvider) {
        return new ProductListModuleProvideViewFactory(module, fragmentProvider);
    }
}
