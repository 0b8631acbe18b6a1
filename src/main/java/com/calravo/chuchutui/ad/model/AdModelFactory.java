/*
 * Dagger factory that builds a new AdModel on each get() call and runs the given members injector
 * on it before returning it.
 */
package com.calravo.chuchutui.ad.model;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AdModelFactory implements Factory<AdModel> {
  private final MembersInjector<AdModel> modelProvider;

  public AdModelFactory(MembersInjector<AdModel> modelProvider) {
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  @Override
  public AdModel get() {
    return MembersInjectors.injectMembers(modelProvider, new AdModel());
  }

  /**
   * Static entry point with the same effect as the constructor.
   */
  public static Factory<AdModel> create(MembersInjector<AdModel> modelProvider) {
    return new AdModelFactory(modelProvider);
  }
}
