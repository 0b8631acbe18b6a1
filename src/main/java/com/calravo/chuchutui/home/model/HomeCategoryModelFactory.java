/*
 * Dagger factory that builds a HomeCategoryModel with its no-argument constructor and runs the
 * supplied members injector on it, so each get() returns a new, injected instance.
 */
package com.calravo.chuchutui.home.model;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class HomeCategoryModelFactory implements Factory<HomeCategoryModel> {
    private final MembersInjector<HomeCategoryModel> membersInjector;

    public HomeCategoryModelFactory(MembersInjector<HomeCategoryModel> membersInjector) {
        // This null check runs only when Java assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public HomeCategoryModel get() {
        return MembersInjectors.injectMembers(membersInjector, new HomeCategoryModel());
    }

    public static Factory<HomeCategoryModel> create(MembersInjector<HomeCategoryModel> membersInjector) {
        return new HomeCategoryModelFactory(membersInjector);
    }

}
