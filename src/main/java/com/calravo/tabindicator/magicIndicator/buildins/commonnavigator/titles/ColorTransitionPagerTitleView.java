package com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * A tab title that changes between its normal and selected colours as its page is selected.
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
