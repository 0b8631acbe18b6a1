/*
 * Fills the injected fields of a ProductDetailPresenter from three providers. The context is set
 * through the base model's injector. The URL config and preference store are set through the
 * business model's injector. Last, the presenter's own cache field is set. The preference store
 * provider is asked twice, once for the base class and once for cache, so the two get the same
 * object only if that provider hands out one instance.
 */
package com.priletor.microshop.productdetail.activity.qrfeedback;

import android.content.Context;

import com.priletor.basebusiness.mvp.BaseBusinessModel_MembersInjector;
import com.priletor.core.storage.preference.PreferenceStore;
import com.priletor.core.mvp.model.BaseModel_MembersInjector;
import com.priletor.core.network.retrofit.UrlConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductDetailPresenter_MembersInjector implements MembersInjector<ProductDetailPresenter> {
  private static final boolean assertionsDisabled =
      !ProductDetailPresenter_MembersInjector.class.desiredAssertionStatus();


  /**
   * Supplies the Context set on the base model.
   */
  private final Provider<Context> contextProvider;

  /**
   * Supplies the UrlConfig that the presenter reads as mUrlConfig for its service calls.
   */
  private final Provider<UrlConfig> networkProvider;

  /**
   * Supplies the PreferenceStore for both the business base class and the cache field.
   */
  private final Provider<PreferenceStore> cacheProvider;

  public ProductDetailPresenter_MembersInjector(
      Provider<Context> contextProvider,
      Provider<UrlConfig> networkProvider,
      Provider<PreferenceStore> cacheProvider) {
    if (!assertionsDisabled && contextProvider == null) {
      throw new AssertionError();
    }
    this.contextProvider = contextProvider;
    if (!assertionsDisabled && networkProvider == null) {
      throw new AssertionError();
    }
    this.networkProvider = networkProvider;
    if (!assertionsDisabled && cacheProvider == null) {
      throw new AssertionError();
    }
    this.cacheProvider = cacheProvider;
  }

  public static MembersInjector<ProductDetailPresenter> create(
      Provider<Context> contextProvider,
      Provider<UrlConfig> networkProvider,
      Provider<PreferenceStore> cacheProvider) {
    return new ProductDetailPresenter_MembersInjector(
        contextProvider, networkProvider, cacheProvider);
  }

  @Override
  public void injectMembers(ProductDetailPresenter instance) {
    // A null instance fails at once with a clear message, before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    BaseModel_MembersInjector.injectContext(instance, contextProvider);
    BaseBusinessModel_MembersInjector.injectUrlConfig(instance, networkProvider);
    BaseBusinessModel_MembersInjector.injectPreferenceStore(instance, cacheProvider);

    // A separate get() call from the one used by the business-model injector above.
    instance.cache = cacheProvider.get();
  }
}
