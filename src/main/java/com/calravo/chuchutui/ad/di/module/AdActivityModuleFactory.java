/*
 * Dagger factory that produces the AdView by passing the activity from its provider through
 * AdActivityModule.provideActivity.
 */
package com.calravo.chuchutui.ad.di.module;

import com.calravo.chuchutui.ad.AdActivity;
import com.calravo.chuchutui.ad.view.AdView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdActivityModuleFactory implements Factory<AdView> {
  private final AdActivityModule module;
  private final Provider<AdActivity> activityProvider;

  public AdActivityModuleFactory(AdActivityModule module, Provider<AdActivity> activityProvider) {
    // These asserts only run when Java assertions are enabled; otherwise a null argument is stored
    // as is.
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public AdView get() {
    // Each call fetches the activity afresh; a null result throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.provideActivity(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AdView> create(AdActivityModule module, Provider<AdActivity> activityProvider) {
    return new AdActivityModuleFactory(module, activityProvider);
  }
}
