/*
 * A state pager adapter over a list of fragments that the caller builds; each position maps
 * straight to that list's index, and the count is its size. A page's tab title is chosen from the
 * class of the fragment at that position.
 */
package com.calravo.chuchutui.im.messagecenter.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calravo.chuchutui.R;
import com.calravo.chuchutui.im.chuchuim.ChuChuTuiConversationFragment;
import com.priletor.imgroupchat.conversation.fragment.FriendMsgFragment;

import java.util.List;

/**
 * The message centre's pages; each page's tab title follows its kind.
 */
public class MessageCenterViewPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;

    public MessageCenterViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept by reference, not copied.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /** The string resource of the page's tab. */
    public int getTitleRes(int position) {
        Fragment fragment = fragments.get(position);
        // A FriendMsgFragment page gets the friend title, a ChuChuTuiConversationFragment page the
        // conversation title, and a page of any other class the service title; e.g. [conversation,
        // other] gives conversation then service.
        if (fragment instanceof FriendMsgFragment) {
            return R.string.message_center_friend;
        }
        return fragment instanceof ChuChuTuiConversationFragment ? R.string.message_center_conversation : R.string.message_center_service;
    }
}
