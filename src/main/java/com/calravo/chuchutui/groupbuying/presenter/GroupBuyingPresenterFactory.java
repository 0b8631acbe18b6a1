/*
 * Creates GroupBuyingPresenter for dependency injection: every get returns a new presenter whose
 * view, model, context and preference store have been set by the members injector.
 */
package com.calravo.chuchutui.groupbuying.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class GroupBuyingPresenterFactory implements Factory<GroupBuyingPresenter> {
  private final MembersInjector<GroupBuyingPresenter> presenterProvider;

  public GroupBuyingPresenterFactory(MembersInjector<GroupBuyingPresenter> presenterProvider) {
    // Checked only when Java assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public GroupBuyingPresenter get() {
    return newInstance();
  }

  public GroupBuyingPresenter newInstance() {
    GroupBuyingPresenter instance = new GroupBuyingPresenter();
    MembersInjectors.injectMembers(presenterProvider, instance);
    return instance;
  }

  /**
   * Static entry point that wraps the given injector in a new factory.
   */
  public static Factory<GroupBuyingPresenter> create(MembersInjector<GroupBuyingPresenter> presenterProvider) {
    return new GroupBuyingPresenterFactory(presenterProvider);
  }
}
