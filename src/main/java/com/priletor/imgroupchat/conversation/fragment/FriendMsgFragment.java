package com.priletor.imgroupchat.conversation.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * The message centre's page of the user's friends' messages.
 */
public class FriendMsgFragment extends Fragment {

    public static FriendMsgFragment newInstance(boolean isNovice) {
        FriendMsgFragment fragment = new FriendMsgFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNovice", isNovice);
        fragment.setArguments(bundle);
        return fragment;
    }
}
