/*
 * Factory that yields a LoginView. Each get asks the provider for the LoginActivity and passes it
 * through LoginModule.
 */
package com.calravo.chuchutui.account.injection.module;

import com.calravo.chuchutui.account.activity.LoginActivity;
import com.calravo.chuchutui.account.mvp.LoginView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginProvideFactory implements Factory<LoginView> {
  private final LoginModule module;

  private final Provider<LoginActivity> activityProvider;

  public LoginProvideFactory(LoginModule module, Provider<LoginActivity> activityProvider) {
    // These asserts check arguments only when JVM assertions are enabled.
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public LoginView get() {
    // The module returns its argument unchanged, so a null activity from the provider makes
    // checkNotNull throw here.
    return Preconditions.checkNotNull(
        module.provideLoginView(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginView> create(
      LoginModule module, Provider<LoginActivity> activityProvider) {
    return new LoginProvideFactory(module, activityProvider);
  }
}
