/*
 * Builds MaterialH5Model objects on request. Each get creates a model with the no-argument
 * constructor and runs the stored members injector on it before returning it.
 */
package com.calravo.chuchutui.materialh5;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MaterialH5Model_Factory implements Factory<MaterialH5Model> {
  private final MembersInjector<MaterialH5Model> membersInjector;

  public MaterialH5Model_Factory(MembersInjector<MaterialH5Model> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public MaterialH5Model get() {
    // Every call returns a new, fully injected instance; nothing is cached.
    return MembersInjectors.injectMembers(membersInjector, new MaterialH5Model());
  }

  public static Factory<MaterialH5Model> create(MembersInjector<MaterialH5Model> membersInjector) {
    return new MaterialH5Model_Factory(membersInjector);
  }
}
