package com.calravo.tabindicator.magicIndicator.buildins;

import android.content.Context;

/**
 * Part of the tab indicator stand-in: dp to pixels.
 */
public class UIUtil {
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
