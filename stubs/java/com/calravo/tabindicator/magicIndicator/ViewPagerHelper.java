package com.calravo.tabindicator.magicIndicator;

import android.support.v4.view.ViewPager;

/**
 * Part of the tab indicator stand-in: the indicator follows the pager's selected page.
 */
public class ViewPagerHelper {
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
    }
}
