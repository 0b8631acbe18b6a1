/*
 * Builds the message center view for Dagger by passing the fragment from the injected provider to
 * the module's provideView method. get() delegates to provideView(), which asks the provider for
 * the fragment again on every call. A null result from the module is rejected with a
 * NullPointerException carrying the given message, and create() is a static shortcut for the
 * constructor.
 */
package com.calravo.chuchutui.im.messagecenter.fragment.component;

import com.calravo.chuchutui.im.messagecenter.fragment.view.MessageCenterFragment;
import com.calravo.chuchutui.im.messagecenter.fragment.view.MessageCenterView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * 消息中心View生成
 */
public final class MessageCenterViewFactory implements Factory<MessageCenterView> {
    private static final boolean $assertionsOff;

    private final MessageCenterModule module;
    private final Provider<MessageCenterFragment> fragmentProvider;

    static {
        // With the flag set to true the constructor's null checks never run, so a null module or
        // provider is stored and only fails when get() first dereferences it.
        $assertionsOff = true;
    }

    public MessageCenterViewFactory(MessageCenterModule module, Provider<MessageCenterFragment> fragmentProvider) {
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
        if (!$assertionsOff && fragmentProvider == null) {
            throw new AssertionError();
        }
        this.fragmentProvider = fragmentProvider;
    }

    @Override
    public MessageCenterView get() {
        return provideView();
    }

    public MessageCenterView provideView() {
        return Preconditions.checkNotNull(module.provideView(fragmentProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MessageCenterView> create(MessageCenterModule module, Provider<MessageCenterFragment> fragmentProvider) {
        return new MessageCenterViewFactory(module, fragmentProvider);
    }
}
