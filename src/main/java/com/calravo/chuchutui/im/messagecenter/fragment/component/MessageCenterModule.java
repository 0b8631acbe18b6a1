/*
 * Supplies the message centre's MessageCenterView by returning the given fragment itself, so the
 * presenter talks to the fragment only through that interface.
 */
package com.calravo.chuchutui.im.messagecenter.fragment.component;

import com.calravo.chuchutui.im.messagecenter.fragment.view.MessageCenterFragment;
import com.calravo.chuchutui.im.messagecenter.fragment.view.MessageCenterView;

/**
 * The message centre's view is its fragment.
 */
public class MessageCenterModule {
    public MessageCenterView provideView(MessageCenterFragment fragment) {
        return fragment;
    }
}
