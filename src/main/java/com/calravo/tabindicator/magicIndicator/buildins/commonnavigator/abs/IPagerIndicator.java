package com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs;

import android.view.View;

/**
 * The mark under the selected tab: told which title view it is under.
 */
public interface IPagerIndicator {
    void onPageSelected(View selectedTitle);
}
