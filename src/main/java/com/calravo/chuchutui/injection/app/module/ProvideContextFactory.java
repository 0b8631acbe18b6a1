/*
 * Factory that yields a Context. Each get takes the AppApplication from its provider and passes it
 * through AppModule.provideContext, which returns it unchanged.
 */
package com.calravo.chuchutui.injection.app.module;

import android.content.Context;

import com.calravo.chuchutui.AppApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideContextFactory implements Factory<Context> {
  private final AppModule module;

  private final Provider<AppApplication> applicationProvider;

  public ProvideContextFactory(AppModule module, Provider<AppApplication> applicationProvider) {
    // These asserts check arguments only when JVM assertions are enabled.
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    // A null application from the provider makes checkNotNull throw with this message.
    return Preconditions.checkNotNull(
        module.provideContext(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(
      AppModule module, Provider<AppApplication> applicationProvider) {
    return new ProvideContextFactory(module, applicationProvider);
  }
}
