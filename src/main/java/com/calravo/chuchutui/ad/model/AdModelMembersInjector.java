/*
 * Fills the fields an AdModel inherits from its base model classes: context, RetrofitManager and
 * PreferenceStore. Each value is taken from its own provider at the moment of injection. The
 * static create method and the constructor are interchangeable.
 */
package com.calravo.chuchutui.ad.model;

import android.content.Context;

import com.priletor.basebusiness.mvp.BaseModelMembersInjector;
import com.priletor.core.mvp.model.CoreModelMembersInjector;
import com.priletor.core.storage.preference.PreferenceStore;
import com.priletor.core.network.retrofit.RetrofitManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdModelMembersInjector implements MembersInjector<AdModel> {
  private final Provider<Context> contextProvider;
  private final Provider<RetrofitManager> retrofitProvider;
  /**
   * Supplies the PreferenceStore passed to injectPreferences.
   */
  private final Provider<PreferenceStore> dataProvider;

  public AdModelMembersInjector(
      Provider<Context> contextProvider,
      Provider<RetrofitManager> retrofitProvider,
      Provider<PreferenceStore> dataProvider) {
    // These asserts only take effect when Java assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  public static MembersInjector<AdModel> create(
      Provider<Context> contextProvider,
      Provider<RetrofitManager> retrofitProvider,
      Provider<PreferenceStore> dataProvider) {
    return new AdModelMembersInjector(contextProvider, retrofitProvider, dataProvider);
  }

  @Override
  public void injectMembers(AdModel instance) {
    // A null instance fails fast, before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The core model helper sets the context; the base model helper then sets the Retrofit manager
    // and the preferences, in that order.
    CoreModelMembersInjector.injectContext(instance, contextProvider);
    BaseModelMembersInjector.injectRetrofitManager(instance, retrofitProvider);
    BaseModelMembersInjector.injectPreferences(instance, dataProvider);
  }
}
