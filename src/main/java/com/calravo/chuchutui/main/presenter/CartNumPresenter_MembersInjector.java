/*
 * Dagger members injector that fills CartNumPresenter's package-private apiClient and cache fields
 * from two providers.
 */
package com.calravo.chuchutui.main.presenter;

import com.priletor.core.storage.preference.PreferenceStore;
import com.priletor.core.network.retrofit.RetrofitClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CartNumPresenter_MembersInjector
    implements MembersInjector<CartNumPresenter> {
  public CartNumPresenter_MembersInjector(
      Provider<RetrofitClient> apiClientProvider, Provider<PreferenceStore> cacheProvider) {
    // These asserts check only when JVM assertions are enabled; otherwise a null provider fails at
    // injection time.
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public void injectMembers(CartNumPresenter instance) {
    // A null target throws before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both providers are queried on every injection; loadCartNum needs both fields set.
    instance.apiClient = apiClientProvider.get();
    instance.cache = cacheProvider.get();
  }

  public static MembersInjector<CartNumPresenter> create(
      Provider<RetrofitClient> apiClientProvider, Provider<PreferenceStore> cacheProvider) {
    return new CartNumPresenter_MembersInjector(apiClientProvider, cacheProvider);
  }

  private final Provider<RetrofitClient> apiClientProvider;

  private final Provider<PreferenceStore> cacheProvider;
}
