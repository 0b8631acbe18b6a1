package com.priletor.imgroupchat.conversation.fragment;

import com.priletor.imgroupchat.groupchat.domain.NewUserMessageResponse;

/**
 * The friend-message page as its module names it: the page is its own injector (the di
 * subcomponent), and it takes the new-user notice its model loads.
 */
public interface FriendMsgFragmentComponent {
    interface FriendMsgFragmentSubcomponent extends com.priletor.imgroupchat.conversation.di.component.FriendMsgFragmentSubcomponent {
    }

    interface FriendMsgFragmentSubcomponentBuilder {
        void onNewUserMessageLoaded(NewUserMessageResponse.NewUserMessageData data);
    }
}
