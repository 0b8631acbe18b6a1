/*
 * Dagger factory whose get() builds a new HomeTabModel and runs the given members injector on it
 * before returning it, so every instance gets its context and retrofitClient.
 */
package com.calravo.chuchutui.home.model;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class HomeTabModelFactory implements Factory<HomeTabModel> {
    private final MembersInjector<HomeTabModel> membersInjector;

    public HomeTabModelFactory(MembersInjector<HomeTabModel> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public HomeTabModel get() {
        return MembersInjectors.injectMembers(membersInjector, new HomeTabModel());
    }

    public static Factory<HomeTabModel> create(MembersInjector<HomeTabModel> membersInjector) {
        return new HomeTabModelFactory(membersInjector);
    }

}
