/*
 * Fills a ProductDetailPresenter with its tab view, model, Android Context, PreferenceStore and
 * UrlConfig. The constructor or create captures five providers, and injectMembers simply delegates
 * to injectPresenter. That method passes the view, model and context providers to the core
 * presenter injector and the preference store provider to the base-business injector. It then
 * reads the UrlConfig and PreferenceStore providers itself to set the presenter's own retrofit and
 * cache fields, which are not public and are reached from this same package.
 */
package com.priletor.microshop.productdetail.fragment.presenter;

import android.content.Context;

import com.priletor.basebusiness.mvp.BaseBusinessPresenter_MembersInjector;
import com.priletor.core.mvp.presenter.BasePresenter_MembersInjector;
import com.priletor.core.network.retrofit.UrlConfig;
import com.priletor.core.storage.preference.PreferenceStore;
import com.priletor.microshop.productdetail.fragment.model.ProductDetailModel;
import com.priletor.microshop.productdetail.fragment.view.ProductDetailContract;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ProductDetailMembersInjector implements MembersInjector<ProductDetailPresenter> {
  private final Provider<ProductDetailContract.ProductDetailTabView> viewProvider;

  private final Provider<ProductDetailModel> modelProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PreferenceStore> cacheProvider;

  private final Provider<UrlConfig> retrofitProvider;

  public ProductDetailMembersInjector(
      Provider<ProductDetailContract.ProductDetailTabView> viewProvider,
      Provider<ProductDetailModel> modelProvider,
      Provider<Context> contextProvider,
      Provider<PreferenceStore> cacheProvider,
      Provider<UrlConfig> retrofitProvider) {  
    // Every provider must be non-null; these asserts enforce that only when assertions are
    // enabled.
    assert viewProvider != null;
    this.viewProvider = viewProvider;  
    assert modelProvider != null;
    this.modelProvider = modelProvider;  
    assert contextProvider != null;
    this.contextProvider = contextProvider;  
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;  
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<ProductDetailPresenter> create(
      Provider<ProductDetailContract.ProductDetailTabView> viewProvider,
      Provider<ProductDetailModel> modelProvider,
      Provider<Context> contextProvider,
      Provider<PreferenceStore> cacheProvider,
      Provider<UrlConfig> retrofitProvider) {  
      return new ProductDetailMembersInjector(
          viewProvider, modelProvider, contextProvider, cacheProvider, retrofitProvider);
  }

  @Override
  public void injectMembers(ProductDetailPresenter instance) {
    injectPresenter(instance);
  
  }

  /**
   * Throws on a null instance before anything is injected. Inherited members are filled first, and
   * the presenter's own fields last. cacheProvider is used twice: it is handed to the
   * base-business helper and also read directly for the cache field.
   */
  public void injectPresenter(ProductDetailPresenter instance) {
    if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
    }
    BasePresenter_MembersInjector.injectView(instance, viewProvider);
    BasePresenter_MembersInjector.injectModel(instance, modelProvider);
    BasePresenter_MembersInjector.injectContext(instance, contextProvider);
    BaseBusinessPresenter_MembersInjector.injectPreferenceStore(instance, cacheProvider);
    // retrofit is the UrlConfig that requestMaterial later passes to MaterialRequest.request, and
    // cache is the store attached to each MaterialRequest it builds.
    instance.retrofit = retrofitProvider.get();
    instance.cache = cacheProvider.get();
  }
}
