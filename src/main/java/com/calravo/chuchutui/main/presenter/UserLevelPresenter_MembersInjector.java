/*
 * Dagger members injector for UserLevelPresenter that fills the fields it inherits from its base
 * presenter. It uses the static helpers of MvpPresenterInjector and PreferenceInjector rather than
 * writing fields directly. It holds one provider each for the context, the Retrofit client and the
 * preference store.
 */
package com.calravo.chuchutui.main.presenter;

import android.content.Context;

import com.priletor.basebusiness.mvp.PreferenceInjector;
import com.priletor.core.storage.preference.PreferenceStore;
import com.priletor.core.mvp.presenter.MvpPresenterInjector;
import com.priletor.core.network.retrofit.RetrofitClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserLevelPresenter_MembersInjector
    implements MembersInjector<UserLevelPresenter> {
  public UserLevelPresenter_MembersInjector(
      Provider<Context> contextProvider,
      Provider<RetrofitClient> apiClientProvider,
      Provider<PreferenceStore> cacheProvider) {
    // These asserts check only when JVM assertions are enabled; otherwise a null provider fails at
    // injection time.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public void injectMembers(UserLevelPresenter instance) {
    // A null target throws before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each helper receives its provider itself and sets one field per injection, in the order
    // context, api client, then preference store.
    MvpPresenterInjector.injectContext(instance, contextProvider);
    PreferenceInjector.injectApiClient(instance, apiClientProvider);
    PreferenceInjector.injectPreferenceStore(instance, cacheProvider);
  }

  public static MembersInjector<UserLevelPresenter> create(
      Provider<Context> contextProvider,
      Provider<RetrofitClient> apiClientProvider,
      Provider<PreferenceStore> cacheProvider) {
    return new UserLevelPresenter_MembersInjector(contextProvider, apiClientProvider, cacheProvider);
  }

  private final Provider<Context> contextProvider;

  private final Provider<RetrofitClient> apiClientProvider;

  private final Provider<PreferenceStore> cacheProvider;
}
