/*
 * Creates MessageCenterPresenter instances for Dagger: each get() calls the package-private
 * constructor, reachable because this class shares its package, then runs the members injector so
 * the view, model, context and preference store are set before the presenter is returned.
 */
package com.calravo.chuchutui.im.messagecenter.fragment.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MessageCenterPresenterFactory implements Factory<MessageCenterPresenter> {
    private static final boolean $assertionsOff;

    private final MembersInjector<MessageCenterPresenter> provider;

    static {
        $assertionsOff = true;
    }

    public MessageCenterPresenterFactory(MembersInjector<MessageCenterPresenter> provider) {
        if (!$assertionsOff && provider == null) {
            throw new AssertionError();
        }
        this.provider = provider;
    }

    @Override
    public MessageCenterPresenter get() {
        return createPresenter();
    }

    public MessageCenterPresenter createPresenter() {
        return MembersInjectors.injectMembers(provider, new MessageCenterPresenter());
    }

    public static Factory<MessageCenterPresenter> create(MembersInjector<MessageCenterPresenter> provider) {
        return new MessageCenterPresenterFactory(provider);
    }
}
