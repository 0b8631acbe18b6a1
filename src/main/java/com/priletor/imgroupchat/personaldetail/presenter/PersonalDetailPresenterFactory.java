/*
 * Dagger factory for PersonalDetailPresenter. Each get() builds a fresh presenter with the
 * no-argument constructor and runs the held members injector on it before returning it, so every
 * caller gets its own injected instance. The static create wraps an injector in a new factory.
 */
package com.priletor.imgroupchat.personaldetail.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class PersonalDetailPresenterFactory implements Factory<PersonalDetailPresenter> {
    private final MembersInjector<PersonalDetailPresenter> membersInjector;

    public PersonalDetailPresenterFactory(MembersInjector<PersonalDetailPresenter> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public PersonalDetailPresenter get() {
        return MembersInjectors.injectMembers(membersInjector, new PersonalDetailPresenter());
    }

    public static Factory<PersonalDetailPresenter> create(
            MembersInjector<PersonalDetailPresenter> membersInjector) {
        return new PersonalDetailPresenterFactory(membersInjector);
    }
}
