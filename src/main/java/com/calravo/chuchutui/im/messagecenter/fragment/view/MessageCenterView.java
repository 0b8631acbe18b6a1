package com.calravo.chuchutui.im.messagecenter.fragment.view;

import android.support.v4.view.ViewPager;

import com.calravo.chuchutui.im.messagecenter.fragment.adapter.MessageCenterViewPagerAdapter;
import com.calravo.chuchutui.im.messagecenter.fragment.model.MessageCenterResponse;

/**
 * The message centre tab: its pages (by the user's level) and their tabs.
 */
public interface MessageCenterView {
    void bindData(MessageCenterResponse response);

    boolean isFinishing();

    void showErrorView();

    void setAdapter(MessageCenterViewPagerAdapter adapter);

    void setupTabs();

    ViewPager getViewPager();
}
