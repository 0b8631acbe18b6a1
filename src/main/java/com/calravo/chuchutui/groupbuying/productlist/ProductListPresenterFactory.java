/*
 * Dagger factory that creates a new ProductListPresenter on every get() and fills its members
 * through the given MembersInjector before returning it; the constructor's null assertion runs
 * only when assertions are enabled.
 */
package com.calravo.chuchutui.groupbuying.productlist;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ProductListPresenterFactory implements Factory<ProductListPresenter> {
  private final MembersInjector<ProductListPresenter> presenterProvider;

  public ProductListPresenterFactory(MembersInjector<ProductListPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ProductListPresenter get() {
    return createPresenter();
  }

  public ProductListPresenter createPresenter() {
    return MembersInjectors.injectMembers(
        presenterProvider, new ProductListPresenter());
  }

  public static Factory<ProductListPresenter> create(MembersInjector<ProductListPresenter> presenterProvider) {

    return new ProductListPresenterFactory(presenterProvider);
  }
}
