/*
 * Dagger Factory that creates a new UploadPresenter on every get() and applies the supplied
 * MembersInjector before returning it.
 */
package com.calravo.chuchutui.upload;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class UploadPresenter_Factory implements Factory<UploadPresenter> {
    private final MembersInjector<UploadPresenter> membersInjector;

    public UploadPresenter_Factory(MembersInjector<UploadPresenter> membersInjector) {
        // The null check applies only when Java assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public UploadPresenter get() {
        return MembersInjectors.injectMembers(membersInjector, new UploadPresenter());
    }

    public static Factory<UploadPresenter> create(MembersInjector<UploadPresenter> membersInjector) {
        return new UploadPresenter_Factory(membersInjector);
    }
}
