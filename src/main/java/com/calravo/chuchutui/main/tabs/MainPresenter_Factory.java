/*
 * A Dagger Factory for MainPresenter. Each get() creates a new presenter with its no-argument
 * constructor and fills its fields through the given members injector before returning it.
 */
package com.calravo.chuchutui.main.tabs;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
    private final MembersInjector<MainPresenter> membersInjector;

    public MainPresenter_Factory(MembersInjector<MainPresenter> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public MainPresenter get() {
        return MembersInjectors.injectMembers(membersInjector, new MainPresenter());
    }

    public static Factory<MainPresenter> create(
            MembersInjector<MainPresenter> membersInjector) {
        return new MainPresenter_Factory(membersInjector);
    }
}
