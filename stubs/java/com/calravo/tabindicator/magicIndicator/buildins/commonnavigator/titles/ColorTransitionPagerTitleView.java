package com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * Part of the tab indicator stand-in: a title whose colour changes with its state.
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
