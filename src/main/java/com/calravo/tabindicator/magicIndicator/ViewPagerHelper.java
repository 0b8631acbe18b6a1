package com.calravo.tabindicator.magicIndicator;

import android.support.v4.view.ViewPager;

/**
 * Hands a pager's page changes to an indicator.
 */
public class ViewPagerHelper {
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // Binding the pager that the indicator already follows again would add a second listener.
        if (magicIndicator.boundPager == viewPager) {
            return;
        }
        magicIndicator.boundPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
}
