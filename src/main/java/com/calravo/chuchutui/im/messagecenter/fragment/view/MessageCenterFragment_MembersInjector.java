/*
 * Sets a MessageCenterFragment's package-private presenter from the given provider, taking exactly
 * one get() per call.
 */
package com.calravo.chuchutui.im.messagecenter.fragment.view;

import com.calravo.chuchutui.im.messagecenter.fragment.presenter.MessageCenterPresenter;

import javax.inject.Provider;

public final class MessageCenterFragment_MembersInjector {
    private MessageCenterFragment_MembersInjector() {
    }

    public static void injectPresenter(MessageCenterFragment instance, Provider<MessageCenterPresenter> provider) {
        instance.presenter = provider.get();
    }
}
