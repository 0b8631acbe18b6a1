/*
 * Supplies the friend-message fragment wherever its nested subcomponent type is requested; the
 * return compiles only because the fragment is assignable to that type.
 */
package com.priletor.imgroupchat.conversation.di.module;

import com.priletor.imgroupchat.conversation.fragment.FriendMsgFragment;
import com.priletor.imgroupchat.conversation.fragment.FriendMsgFragmentComponent;

/**
 * 提供好友消息页面的依赖
 */
public class FriendMsgModule {
    public FriendMsgModule() {
    }

    public FriendMsgFragmentComponent.FriendMsgFragmentSubcomponent provideFriendMsgFragmentSubcomponentBuilder(
            FriendMsgFragment fragment) {
        return fragment;
    }
}
