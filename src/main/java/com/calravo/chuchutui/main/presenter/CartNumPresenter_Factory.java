/*
 * Dagger factory that creates a fresh CartNumPresenter on every get and runs the members injector
 * on it, so apiClient and cache are set before it is returned.
 */
package com.calravo.chuchutui.main.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CartNumPresenter_Factory implements Factory<CartNumPresenter> {
  private final MembersInjector<CartNumPresenter> membersInjector;

  public CartNumPresenter_Factory(MembersInjector<CartNumPresenter> membersInjector) {
    // The assert only checks when JVM assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public CartNumPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new CartNumPresenter());
  }

  public static Factory<CartNumPresenter> create(MembersInjector<CartNumPresenter> membersInjector) {
    return new CartNumPresenter_Factory(membersInjector);
  }
}
