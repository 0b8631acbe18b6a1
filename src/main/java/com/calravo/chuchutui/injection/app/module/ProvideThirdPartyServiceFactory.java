/*
 * Factory that yields the ThirdPartyService. It needs only the module, since
 * AppModule.provideThirdPartyService takes no arguments and returns the AppComponent instance.
 */
package com.calravo.chuchutui.injection.app.module;

import com.priletor.imgroupchat.thirdparty.ThirdPartyService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideThirdPartyServiceFactory implements Factory<ThirdPartyService> {
  private final AppModule module;

  public ProvideThirdPartyServiceFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ThirdPartyService get() {
    // checkNotNull throws if AppComponent returns null.
    return Preconditions.checkNotNull(
        module.provideThirdPartyService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ThirdPartyService> create(AppModule module) {
    return new ProvideThirdPartyServiceFactory(module);
  }
}
