package com.priletor.imgroupchat.conversation.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * The message centre's page of the user's customer-service group messages.
 */
public class IMMsgCSFragment extends Fragment {

    public static IMMsgCSFragment newInstance(boolean isRealVip) {
        IMMsgCSFragment fragment = new IMMsgCSFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRealVip", isRealVip);
        fragment.setArguments(bundle);
        return fragment;
    }
}
