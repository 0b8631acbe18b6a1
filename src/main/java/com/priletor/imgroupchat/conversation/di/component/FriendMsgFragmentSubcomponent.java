/*
 * Declares a Dagger Android injector for FriendMsgFragment, with an abstract builder that Dagger
 * implements to create it.
 */
package com.priletor.imgroupchat.conversation.di.component;

import com.priletor.imgroupchat.conversation.fragment.FriendMsgFragment;

import dagger.android.AndroidInjector;

public interface FriendMsgFragmentSubcomponent extends AndroidInjector<FriendMsgFragment>{
    abstract class Builder extends AndroidInjector.Builder<FriendMsgFragment>{

    }
}
