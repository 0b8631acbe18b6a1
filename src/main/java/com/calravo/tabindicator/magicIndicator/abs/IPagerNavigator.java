package com.calravo.tabindicator.magicIndicator.abs;

/**
 * What a MagicIndicator shows: it follows the pager's page changes.
 */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();
}
