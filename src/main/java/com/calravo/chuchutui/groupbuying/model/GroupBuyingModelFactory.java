/*
 * Builds GroupBuyingModel for dependency injection: every get creates a new model and runs the
 * members injector on it before returning, so callers never receive an uninjected instance.
 */
package com.calravo.chuchutui.groupbuying.model;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class GroupBuyingModelFactory implements Factory<GroupBuyingModel> {
  private final MembersInjector<GroupBuyingModel> modelProvider;

  public GroupBuyingModelFactory(MembersInjector<GroupBuyingModel> modelProvider) {
    // The assert checks only when Java assertions are enabled; otherwise a null injector is
    // stored.
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  @Override
  public GroupBuyingModel get() {
    return newInstance();
  }

  public GroupBuyingModel newInstance() {
    GroupBuyingModel instance = new GroupBuyingModel();
    MembersInjectors.injectMembers(modelProvider, instance);
    return instance;
  }

  public static Factory<GroupBuyingModel> create(MembersInjector<GroupBuyingModel> modelProvider) {
    return new GroupBuyingModelFactory(modelProvider);
  }
}
