/*
 * Declares the Dagger Android injector for MessageCenterFragment, with a builder that is seeded
 * with the fragment instance and produces that injector.
 */
package com.calravo.chuchutui.im.messagecenter.fragment.module;

import com.calravo.chuchutui.im.messagecenter.fragment.view.MessageCenterFragment;

import dagger.android.AndroidInjector;

/**
 * 消息中心
 */
public interface MessageCenterSubcomponent extends AndroidInjector<MessageCenterFragment> {
    abstract class Builder extends AndroidInjector.Builder<MessageCenterFragment> {
    }
}
