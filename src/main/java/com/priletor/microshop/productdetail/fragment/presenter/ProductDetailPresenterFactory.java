/*
 * Creates ProductDetailPresenter instances for Dagger. Each get call builds a new presenter with
 * its no-argument constructor. It then runs the stored members injector on that presenter and
 * returns it, so callers receive a fresh presenter every time, never a shared one.
 */
package com.priletor.microshop.productdetail.fragment.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ProductDetailPresenterFactory implements Factory<ProductDetailPresenter> {
  private final MembersInjector<ProductDetailPresenter> membersInjector;

  public ProductDetailPresenterFactory(MembersInjector<ProductDetailPresenter> membersInjector) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public ProductDetailPresenter get() {  
    return createPresenter();
  }

  public ProductDetailPresenter createPresenter() {
    return MembersInjectors.injectMembers(
        membersInjector, new ProductDetailPresenter());
  }

  public static Factory<ProductDetailPresenter> create(MembersInjector<ProductDetailPresenter> membersInjector) {
      return new ProductDetailPresenterFactory(membersInjector);
  }
}
