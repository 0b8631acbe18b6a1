package com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs;

import android.view.View;

/**
 * Part of the tab indicator stand-in: the mark under the selected title.
 */
public interface IPagerIndicator {
    void onPageSelected(View selectedTitle);
}
