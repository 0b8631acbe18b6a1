package com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Gives a CommonNavigator its tabs: how many, the title of each and the indicator (or none).
 */
public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
