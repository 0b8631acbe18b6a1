/*
 * Dagger members injector that assigns BottomTabManager's context and cache fields from two
 * providers, either through injectMembers or through the static per-field helpers.
 */
package com.calravo.chuchutui.main.presenter;

import android.content.Context;

import com.priletor.core.storage.preference.PreferenceStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BottomTabManager_MembersInjector implements MembersInjector<BottomTabManager> {
  /**
   * The providers are not checked for null here, so a null provider only fails when injection
   * runs.
   */
  public BottomTabManager_MembersInjector(
      Provider<Context> contextProvider, Provider<PreferenceStore> cacheProvider) {
    this.contextProvider = contextProvider;
    this.cacheProvider = cacheProvider;
  }

  public static MembersInjector<BottomTabManager> create(
      Provider<Context> contextProvider, Provider<PreferenceStore> cacheProvider) {
    return new BottomTabManager_MembersInjector(contextProvider, cacheProvider);
  }

  public static void injectContext(BottomTabManager instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }

  public static void injectCache(BottomTabManager instance, Provider<PreferenceStore> cacheProvider) {
    instance.cache = cacheProvider.get();
  }

  @Override
  public void injectMembers(BottomTabManager instance) {
    // Rejects a null target before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call queries both providers once; cache must be set before
    // BottomTabManager.getSettingsData runs.
    instance.context = contextProvider.get();
    instance.cache = cacheProvider.get();
  }

  private final Provider<Context> contextProvider;

  private final Provider<PreferenceStore> cacheProvider;
}
