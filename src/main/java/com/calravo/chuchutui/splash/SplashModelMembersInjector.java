/*
 * Fills a SplashModel's injected members. The Context, RetrofitManager and PreferenceStore go
 * through the shared base model helpers, and then the model's own preferences field is set. The
 * PreferenceStore provider serves both the base helper and that field.
 */
package com.calravo.chuchutui.splash;

import android.content.Context;

import com.priletor.basebusiness.mvp.BaseModelMembersInjector;
import com.priletor.core.mvp.model.CoreModelMembersInjector;
import com.priletor.core.network.retrofit.RetrofitManager;
import com.priletor.core.storage.preference.PreferenceStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashModelMembersInjector implements MembersInjector<SplashModel> {
  private final Provider<Context> contextProvider;
  private final Provider<RetrofitManager> retrofitProvider;
  private final Provider<PreferenceStore> preferencesProvider;

  public SplashModelMembersInjector(Provider<Context> contextProvider,
                                      Provider<RetrofitManager> retrofitProvider,
                                      Provider<PreferenceStore> preferencesProvider) {
          // All three providers are required, and the asserts check this only when assertions are
          // enabled.
          assert contextProvider != null;
      this.contextProvider = contextProvider;
          assert retrofitProvider != null;
      this.retrofitProvider = retrofitProvider;
          assert preferencesProvider != null;
      this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(SplashModel instance) {
    // A null model is rejected with NullPointerException before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      CoreModelMembersInjector.injectContext(instance, contextProvider);
      BaseModelMembersInjector.injectRetrofitManager(instance, retrofitProvider);
      BaseModelMembersInjector.injectPreferences(instance, preferencesProvider);
      // checkH5Version reads this field, so it must be set before that method runs. It can be
      // assigned directly because the field is package-private.
      instance.preferences = preferencesProvider.get();
    }
  }

  public static MembersInjector<SplashModel> create(Provider<Context> contextProvider, Provider<RetrofitManager> retrofitProvider, Provider<PreferenceStore> preferencesProvider) {
      return new SplashModelMembersInjector(contextProvider, retrofitProvider, preferencesProvider);
  }
}
