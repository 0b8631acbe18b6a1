/*
 * Supplies the IMMsgCS fragment wherever its nested subcomponent type is requested; the return
 * compiles only because the fragment is assignable to that type.
 */
package com.priletor.imgroupchat.conversation.di.module;

import com.priletor.imgroupchat.conversation.fragment.IMMsgCSFragment;
import com.priletor.imgroupchat.conversation.fragment.IMMsgCSFragmentComponent;

public class IMMsgCSModule {
    public IMMsgCSModule() {
    }

    public IMMsgCSFragmentComponent.IMMsgCSFragmentSubcomponent provideIMMsgCSSubcomponentBuilder(
            IMMsgCSFragment fragment) {
        return fragment;
    }
}
