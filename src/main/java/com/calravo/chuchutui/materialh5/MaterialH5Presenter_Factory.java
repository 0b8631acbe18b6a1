/*
 * Builds MaterialH5Presenter objects on request. Each get creates a presenter with the no-argument
 * constructor and runs the stored members injector on it, so every caller receives its own
 * injected presenter.
 */
package com.calravo.chuchutui.materialh5;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MaterialH5Presenter_Factory implements Factory<MaterialH5Presenter> {
  private final MembersInjector<MaterialH5Presenter> membersInjector;

  public MaterialH5Presenter_Factory(MembersInjector<MaterialH5Presenter> membersInjector) {
    // This null check applies only when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public MaterialH5Presenter get() {
    // A new instance on every call; nothing is cached.
    return MembersInjectors.injectMembers(membersInjector, new MaterialH5Presenter());
  }

  public static Factory<MaterialH5Presenter> create(MembersInjector<MaterialH5Presenter> membersInjector) {
    return new MaterialH5Presenter_Factory(membersInjector);
  }
}
