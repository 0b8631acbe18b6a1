/*
 * Dagger factory that yields the QR ShareView. On each request it takes the activity from its
 * provider and passes it through QrPromoteModule.provideActivity. A null result is rejected. When
 * assertions are enabled, the constructor checks that both dependencies are non-null.
 */
package com.priletor.microshop.productdetail.activity.di.module;

import com.priletor.microshop.productdetail.activity.view.QrPromoteActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class QrPromoteModule_ProvideFactory implements Factory {
  /**
   * True when Java assertions are off for this class; in that case the constructor skips its null
   * checks.
   */
  private static final boolean assertionsDisabled =
      !QrPromoteModule_ProvideFactory.class.desiredAssertionStatus();

  @Override
  public Object get() {
    return provideActivity();
  }

  private final QrPromoteModule module;

  private final Provider<QrPromoteActivity> activityProvider;

  public QrPromoteModule_ProvideFactory(
      QrPromoteModule module,
      Provider<QrPromoteActivity> activityProvider) {
    if (!assertionsDisabled && module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (!assertionsDisabled && activityProvider == null) {
      throw new AssertionError();
    }
    this.activityProvider = activityProvider;
  }

  /**
   * A fresh activity is fetched on every call, and checkNotNull throws a NullPointerException with
   * the message if the module returns null.
   */
  public com.priletor.microshop.productdetail.activity.presenter.QrContract.ShareView provideActivity() {
    return Preconditions.checkNotNull(
        module.provideActivity(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equal to the constructor; it returns the typed Factory.
   */
  public static Factory<
          com.priletor.microshop.productdetail.activity.presenter.QrContract.ShareView>
      create(
          QrPromoteModule module,
          Provider<QrPromoteActivity> activityProvider) {
    return new QrPromoteModule_ProvideFactory(module, activityProvider);
  }
}
