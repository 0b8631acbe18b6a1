/*
 * Factory that yields the RetrofitClient. It takes no provider because
 * AppModule.provideNetworkService has no parameters and returns the AppComponent instance.
 */
package com.calravo.chuchutui.injection.app.module;

import com.priletor.core.network.retrofit.RetrofitClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideNetworkServiceFactory implements Factory<RetrofitClient> {
  private final AppModule module;

  public ProvideNetworkServiceFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RetrofitClient get() {
    // checkNotNull throws if AppComponent returns null.
    return Preconditions.checkNotNull(
        module.provideNetworkService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RetrofitClient> create(AppModule module) {
    return new ProvideNetworkServiceFactory(module);
  }
}
