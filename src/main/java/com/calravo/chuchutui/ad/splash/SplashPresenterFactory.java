/*
 * Dagger factory that creates a fresh SplashPresenter on every get() call and runs the given
 * members injector on it before returning it.
 */
package com.calravo.chuchutui.ad.splash;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SplashPresenterFactory implements Factory<SplashPresenter> {
  private final MembersInjector<SplashPresenter> presenterProvider;

  public SplashPresenterFactory(MembersInjector<SplashPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public SplashPresenter get() {
    return MembersInjectors.injectMembers(presenterProvider, new SplashPresenter());
  }

  /**
   * Static entry point with the same effect as the constructor.
   */
  public static Factory<SplashPresenter> create(MembersInjector<SplashPresenter> presenterProvider) {
    return new SplashPresenterFactory(presenterProvider);
  }
}
