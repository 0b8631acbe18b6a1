/*
 * Supplies QrPresenter instances: get() builds one with the no-argument constructor and runs it
 * through the members injector, so view, model, context, preference store and apiService are set
 * before it is returned.
 */
package com.priletor.microshop.productdetail.activity.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class QrPresenter_Factory implements Factory<QrPresenter> {
    private final MembersInjector<QrPresenter> membersInjector;

    public QrPresenter_Factory(MembersInjector<QrPresenter> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public QrPresenter get() {
        return createPresenter();
    }


    public QrPresenter createPresenter() {
        return MembersInjectors.injectMembers(membersInjector, new QrPresenter());
    }

    /**
     * Wraps the given injector in a new factory.
     */
    public static Factory<QrPresenter> create(MembersInjector<QrPresenter> membersInjector) {
        return new QrPresenter_Factory(membersInjector);
    }

}
