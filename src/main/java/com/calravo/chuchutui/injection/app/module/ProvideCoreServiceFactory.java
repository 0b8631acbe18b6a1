/*
 * Factory that yields a PreferenceStore. Each get fetches a Context from its provider and hands it
 * to AppModule.provideCoreService, which returns the AppComponent store.
 */
package com.calravo.chuchutui.injection.app.module;

import android.content.Context;

import com.priletor.core.storage.preference.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideCoreServiceFactory implements Factory<PreferenceStore> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ProvideCoreServiceFactory(AppModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferenceStore get() {
    // The Context is still fetched on every call even though provideCoreService ignores it; a null
    // store makes checkNotNull throw.
    return Preconditions.checkNotNull(
        module.provideCoreService(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreferenceStore> create(
      AppModule module, Provider<Context> contextProvider) {
    return new ProvideCoreServiceFactory(module, contextProvider);
  }
}
