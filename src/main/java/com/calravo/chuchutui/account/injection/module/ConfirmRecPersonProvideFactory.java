/*
 * Factory that yields a RecPersonView. On each get it asks the provider for a
 * ConfirmRecPersonActivity and passes it through ConfirmRecPersonModule.
 */
package com.calravo.chuchutui.account.injection.module;

import com.calravo.chuchutui.account.activity.ConfirmRecPersonActivity;
import com.calravo.chuchutui.account.mvp.RecPersonView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfirmRecPersonProvideFactory implements Factory<RecPersonView> {
  private final ConfirmRecPersonModule module;

  private final Provider<ConfirmRecPersonActivity> activityProvider;

  public ConfirmRecPersonProvideFactory(
      ConfirmRecPersonModule module,
      Provider<ConfirmRecPersonActivity> activityProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise null arguments are stored
    // as given.
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public RecPersonView get() {
    // The module returns its argument unchanged, so a null activity from the provider makes
    // checkNotNull throw with this message.
    return Preconditions.checkNotNull(
        module.provideRecPersonView(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RecPersonView> create(
      ConfirmRecPersonModule module,
      Provider<ConfirmRecPersonActivity> activityProvider) {
    return new ConfirmRecPersonProvideFactory(module, activityProvider);
  }
}
