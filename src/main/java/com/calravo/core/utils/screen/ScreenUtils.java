/*
 * Gives the screen's width and height in pixels from the context's display metrics, and passes dp
 * conversion on to DensityUtils.
 */
package com.calravo.core.utils.screen;

import android.content.Context;

/**
 * The screen's size in pixels.
 */
public class ScreenUtils {
    public static int dp2px(Context context, float dp) {
        // Same rounding as DensityUtils: adds 0.5 after scaling, then truncates.
        return com.calravo.core.utils.display.DensityUtils.dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
