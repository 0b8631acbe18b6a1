/*
 * Supplies the product comment view on demand. Each get() takes the fragment from the provider,
 * passes it through ProductCommentFragmentModule, and rejects a null result.
 */
package com.priletor.microshop.productdetail.fragment.injection;

import com.priletor.microshop.productdetail.fragment.presenter.comment.ProductCommentContract;
import com.priletor.microshop.productdetail.fragment.view.ProductCommentFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProductCommentPresenterFactory
    implements Factory<ProductCommentContract.ProductCommentView> {
  private final ProductCommentFragmentModule module;

  private final Provider<ProductCommentFragment> provider;

  public ProductCommentPresenterFactory(
      ProductCommentFragmentModule module, Provider<ProductCommentFragment> provider) {
    // These asserts check only when JVM assertions are enabled. Otherwise a null module or
    // provider is stored and fails in get().
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public ProductCommentContract.ProductCommentView get() {
    // checkNotNull throws NullPointerException with this message if the provider yielded a null
    // fragment.
    return Preconditions.checkNotNull(
        module.provideCommentView(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProductCommentContract.ProductCommentView> create(
      ProductCommentFragmentModule module, Provider<ProductCommentFragment> provider) {
    return new ProductCommentPresenterFactory(module, provider);
  }
}
