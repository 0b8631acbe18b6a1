/*
 * Creates MessageCenterModel instances for Dagger: each get() builds a new model with the
 * no-argument constructor, then runs the members injector on it so the context, Retrofit manager
 * and preference fields are set before the model is returned.
 */
package com.calravo.chuchutui.im.messagecenter.fragment.model;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MessageCenterModelFactory implements Factory<MessageCenterModel> {
    private static final boolean $assertionsOff;

    private final MembersInjector<MessageCenterModel> provider;

    static {
        // Set to true, so the constructor's null check never fires and a null injector is only
        // noticed when get() is called.
        $assertionsOff = true;
    }

    public MessageCenterModelFactory(MembersInjector<MessageCenterModel> provider) {
        if (!$assertionsOff && provider == null) {
            throw new AssertionError();
        }
        this.provider = provider;
    }

    @Override
    public MessageCenterModel get() {
        return createModel();
    }

    public MessageCenterModel createModel() {
        return MembersInjectors.injectMembers(provider, new MessageCenterModel());
    }

    public static Factory<MessageCenterModel> create(MembersInjector<MessageCenterModel> provider) {
        return new MessageCenterModelFactory(provider);
    }
}
