/*
 * Supplies the goods-detail tab view on demand. Each get() pulls the fragment from the provider,
 * passes it through GoodsDetailFragmentModule, and rejects a null result.
 */
package com.priletor.microshop.productdetail.fragment.injection;

import com.priletor.microshop.productdetail.fragment.view.GoodsDetailFragment;
import com.priletor.microshop.productdetail.fragment.view.ProductDetailContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * View层实例化类
 */
public final class GoodsDetailViewFactory implements Factory<ProductDetailContract.ProductDetailTabView> {
  private final GoodsDetailFragmentModule module;

  private final Provider<GoodsDetailFragment> provider;

  public GoodsDetailViewFactory(
      GoodsDetailFragmentModule module, Provider<GoodsDetailFragment> provider) {
    // These asserts check only when JVM assertions are enabled. Otherwise a null module or
    // provider is stored and fails later, in get().
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public ProductDetailContract.ProductDetailTabView get() {
    // checkNotNull throws NullPointerException with this message when the module hands back null,
    // which happens if the provider yielded null.
    return Preconditions.checkNotNull(
        module.provideGoodsDetailView(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProductDetailContract.ProductDetailTabView> create(
      GoodsDetailFragmentModule module, Provider<GoodsDetailFragment> provider) {
    return new GoodsDetailViewFactory(module, provider);
  }
}
