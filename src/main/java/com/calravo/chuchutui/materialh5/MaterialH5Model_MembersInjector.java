/*
 * Fills a MaterialH5Model's inherited fields from three providers: context, Retrofit client and
 * preference store. The constructor and create only store the providers. injectMembers hands each
 * provider to the matching static helper: first the core model helper for the context, then the
 * base model helpers for the network client and the preferences.
 */
package com.calravo.chuchutui.materialh5;

import android.content.Context;

import com.priletor.basebusiness.mvp.BaseModelMembersInjector;
import com.priletor.core.mvp.model.CoreModelMembersInjector;
import com.priletor.core.network.retrofit.RetrofitClient;
import com.priletor.core.storage.preference.PreferenceStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MaterialH5Model_MembersInjector implements MembersInjector<MaterialH5Model> {
  private final Provider<Context> contextProvider;

  private final Provider<RetrofitClient> retrofitProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  public MaterialH5Model_MembersInjector(Provider<Context> contextProvider,
      Provider<RetrofitClient> retrofitProvider, Provider<PreferenceStore> preferenceStoreProvider) {
    // These null checks apply only when Java assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
    assert preferenceStoreProvider != null;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  public static MembersInjector<MaterialH5Model> create(Provider<Context> contextProvider,
      Provider<RetrofitClient> retrofitProvider, Provider<PreferenceStore> preferenceStoreProvider) {
    return new MaterialH5Model_MembersInjector(contextProvider, retrofitProvider, preferenceStoreProvider);
  }

  @Override
  public void injectMembers(MaterialH5Model instance) {
    // A null model is rejected with a NullPointerException before anything is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The context is set before the network client and the preferences.
    CoreModelMembersInjector.injectContext(instance, contextProvider);
    BaseModelMembersInjector.injectRetrofitClient(instance, retrofitProvider);
    BaseModelMembersInjector.injectPreferences(instance, preferenceStoreProvider);
  }
}
