/*
 * Dagger factory that builds a new ProductListFragment on every get() and fills its members
 * through the given MembersInjector before returning it; create is the static way to obtain the
 * factory, and the constructor's null assertion runs only with assertions enabled.
 */
package com.calravo.chuchutui.groupbuying.productlist;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ProductListFragmentFactory implements Factory<ProductListFragment> {
  private final MembersInjector<ProductListFragment> fragmentProvider;

  public ProductListFragmentFactory(MembersInjector<ProductListFragment> fragmentProvider) {
    assert fragmentProvider != null;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public ProductListFragment get() {
    return createFragment();
  }

  public ProductListFragment createFragment() {
    return MembersInjectors.injectMembers(
        fragmentProvider, new ProductListFragment());
  }

  public static Factory<ProductListFragment> create(MembersInjector<ProductListFragment> fragmentProvider) {

    return new ProductListFragmentFactory(fragmentProvider);
  }
}
