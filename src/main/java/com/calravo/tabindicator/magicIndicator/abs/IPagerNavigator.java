package com.calravo.tabindicator.magicIndicator.abs;

/**
 * What a MagicIndicator shows: it is laid out when attached and follows the pager's pages.
 */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageSelected(int position);
}
