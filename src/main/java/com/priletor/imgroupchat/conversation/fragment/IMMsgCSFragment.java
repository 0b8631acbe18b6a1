package com.priletor.imgroupchat.conversation.fragment;

import android.os.Bundle;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;

/**
 * The message centre's page of the user's customer-service group messages (group chats). The page
 * is its own injector (IMMsgCSModule).
 */
public class IMMsgCSFragment extends ConversationListFragment implements IMMsgCSFragmentComponent.IMMsgCSFragmentSubcomponent {

    public static IMMsgCSFragment newInstance(boolean isRealVip) {
        IMMsgCSFragment fragment = new IMMsgCSFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRealVip", isRealVip);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** Nothing to fill: the page needs only the IM. */
    @Override
    public void inject(IMMsgCSFragment instance) {
    }

    @Override
    protected boolean listsGroupRequests() {
        return true;
    }

    @Override
    protected boolean accepts(TIMConversation conversation) {
        return conversation.getType() == TIMConversationType.Group;
    }
}
