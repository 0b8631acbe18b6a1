/*
 * Makes a ProductDetailPresenter with the no-arg constructor and runs the members injector on it
 * before returning it. As a result each instance has its context, URL config and preference store
 * filled in. Every get() call returns a new instance.
 */
package com.priletor.microshop.productdetail.activity.qrfeedback;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ProductDetailPresenter_Factory implements Factory {
  private static final boolean assertionsDisabled =
      !ProductDetailPresenter_Factory.class.desiredAssertionStatus();

  @Override
  public Object get() {
    return newInstance();
  }

  /**
   * Fills the injected fields of each new presenter.
   */
  private final MembersInjector<ProductDetailPresenter> membersInjector;

  public ProductDetailPresenter_Factory(MembersInjector<ProductDetailPresenter> membersInjector) {
    if (!assertionsDisabled && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
  }

  public ProductDetailPresenter newInstance() {
    return MembersInjectors.injectMembers(membersInjector, new ProductDetailPresenter());
  }

  public static Factory<ProductDetailPresenter> create(MembersInjector<ProductDetailPresenter> membersInjector) {
    return new ProductDetailPresenter_Factory(membersInjector);
  }
}
