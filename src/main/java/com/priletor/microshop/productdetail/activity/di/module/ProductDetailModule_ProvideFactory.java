/*
 * Dagger factory that yields the ProductDetailView. On each request it takes the activity from its
 * provider and passes it through ProductDetailModule.provideActivity. A null result is rejected.
 * When assertions are enabled, the constructor checks that both dependencies are non-null.
 */
package com.priletor.microshop.productdetail.activity.di.module;

import com.priletor.microshop.productdetail.activity.view.ProductDetailActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProductDetailModule_ProvideFactory implements Factory {
  /**
   * True when Java assertions are off for this class; in that case the constructor skips its null
   * checks.
   */
  private static final boolean assertionsDisabled =
      !ProductDetailModule_ProvideFactory.class.desiredAssertionStatus();

  @Override
  public Object get() {
    return provideActivity();
  }

  private final ProductDetailModule module;

  private final Provider<ProductDetailActivity> activityProvider;

  public ProductDetailModule_ProvideFactory(
      ProductDetailModule module,
      Provider<ProductDetailActivity> activityProvider) {
    if (!assertionsDisabled && module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (!assertionsDisabled && activityProvider == null) {
      throw new AssertionError();
    }
    this.activityProvider = activityProvider;
  }

  /**
   * A fresh activity is fetched from the provider on every call, and checkNotNull throws a
   * NullPointerException with the given message if the module returns null.
   */
  public com.priletor.microshop.productdetail.activity.view.ProductDetailContract.ProductDetailView provideActivity() {
    return Preconditions.checkNotNull(
        module.provideActivity(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that is the same as calling the constructor; it returns the typed Factory.
   */
  public static Factory<
          com.priletor.microshop.productdetail.activity.view.ProductDetailContract.ProductDetailView>
      create(
          ProductDetailModule module,
          Provider<ProductDetailActivity> activityProvider) {
    return new ProductDetailModule_ProvideFactory(module, activityProvider);
  }
}
