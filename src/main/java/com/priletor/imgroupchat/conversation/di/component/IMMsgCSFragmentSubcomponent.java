/*
 * Declares a Dagger Android injector for IMMsgCSFragment, with an abstract builder that Dagger
 * implements to create it.
 */
package com.priletor.imgroupchat.conversation.di.component;

import com.priletor.imgroupchat.conversation.fragment.IMMsgCSFragment;

import dagger.android.AndroidInjector;

public interface IMMsgCSFragmentSubcomponent extends AndroidInjector<IMMsgCSFragment>{
    abstract class Builder extends AndroidInjector.Builder<IMMsgCSFragment>{

    }
}
