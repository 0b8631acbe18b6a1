/*
 * Dagger factory that supplies a MainView by passing the activity from its provider to
 * MainActivityModule.provideMainTab.
 */
package com.calravo.chuchutui.main.injection.provides;

import com.calravo.chuchutui.main.MainActivity;
import com.calravo.chuchutui.main.tabs.MainView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainActivityProvidesFactory implements Factory<MainView> {
  private final MainActivityModule module;

  private final Provider<MainActivity> activityProvider;

  public MainActivityProvidesFactory(
      MainActivityModule module, Provider<MainActivity> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  /**
   * The activity provider is queried on every get. A null from provideMainTab fails here with the
   * given message instead of reaching the injection site.
   */
  @Override
  public MainView get() {
    return Preconditions.checkNotNull(
        module.provideMainTab(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainView> create(
      MainActivityModule module, Provider<MainActivity> activityProvider) {
    return new MainActivityProvidesFactory(module, activityProvider);
  }
}
