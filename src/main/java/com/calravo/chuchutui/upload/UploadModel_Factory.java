/*
 * Dagger Factory that creates a new UploadModel on every get() and runs the supplied
 * MembersInjector on it before returning it.
 */
package com.calravo.chuchutui.upload;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class UploadModel_Factory implements Factory<UploadModel> {
    private final MembersInjector<UploadModel> membersInjector;

    public UploadModel_Factory(MembersInjector<UploadModel> membersInjector) {
        // The null check applies only when Java assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public UploadModel get() {
        return MembersInjectors.injectMembers(membersInjector, new UploadModel());
    }

    public static Factory<UploadModel> create(MembersInjector<UploadModel> membersInjector) {
        return new UploadModel_Factory(membersInjector);
    }
}
