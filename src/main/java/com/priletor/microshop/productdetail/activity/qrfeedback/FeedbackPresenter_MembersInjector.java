/*
 * Fills a FeedbackPresenter's injected fields after construction. The context goes through the
 * BaseModel injector, and the Retrofit client and preference store go through the BusinessModel
 * injector. Each value is taken from its Provider at the moment of injection. The factory runs
 * this on every presenter it creates.
 */
package com.priletor.microshop.productdetail.activity.qrfeedback;

import android.content.Context;

import com.priletor.basebusiness.mvp.BusinessModel_MembersInjector;
import com.priletor.core.mvp.model.BaseModel_MembersInjector;
import com.priletor.core.network.retrofit.UrlConfig;
import com.priletor.core.storage.preference.PreferenceStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedbackPresenter_MembersInjector implements MembersInjector<FeedbackPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<UrlConfig> retrofitClientProvider;

  private final Provider<PreferenceStore> cacheProvider;

  public FeedbackPresenter_MembersInjector(
      Provider<Context> contextProvider,
      Provider<UrlConfig> retrofitClientProvider,
      Provider<PreferenceStore> cacheProvider) {
    // These asserts act only when JVM assertions are enabled. Otherwise a null provider is stored
    // and fails later, inside injectMembers.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert retrofitClientProvider != null;
    this.retrofitClientProvider = retrofitClientProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  public static MembersInjector<FeedbackPresenter> create(
      Provider<Context> contextProvider,
      Provider<UrlConfig> retrofitClientProvider,
      Provider<PreferenceStore> cacheProvider) {
    return new FeedbackPresenter_MembersInjector(
        contextProvider, retrofitClientProvider, cacheProvider);
  }

  @Override
  public void injectMembers(FeedbackPresenter instance) {
    // A null instance is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-class field is set first, then the two BusinessModel fields. Each call reads its
    // provider anew, so scoping decides whether instances are shared.
    BaseModel_MembersInjector.injectContext(instance, contextProvider);
    BusinessModel_MembersInjector.injectRetrofitClient(instance, retrofitClientProvider);
    BusinessModel_MembersInjector.injectPreferenceStore(instance, cacheProvider);
  }
}
