/*
 * Dagger factory that creates a new UserLevelPresenter on each get and runs the members injector
 * on it, so its context, api client and preference store are set before use.
 */
package com.calravo.chuchutui.main.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class UserLevelPresenter_Factory implements Factory<UserLevelPresenter> {
  private final MembersInjector<UserLevelPresenter> membersInjector;

  public UserLevelPresenter_Factory(MembersInjector<UserLevelPresenter> membersInjector) {
    // The assert only checks when JVM assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public UserLevelPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new UserLevelPresenter());
  }

  public static Factory<UserLevelPresenter> create(
      MembersInjector<UserLevelPresenter> membersInjector) {
    return new UserLevelPresenter_Factory(membersInjector);
  }
}
