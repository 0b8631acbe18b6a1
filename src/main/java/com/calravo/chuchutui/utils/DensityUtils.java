/*
 * Converts density-independent sizes to pixels and reads the screen's pixel size.
 */
package com.calravo.chuchutui.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Converts dp to pixels and gives the screen's size.
 */
public class DensityUtils {
    public static int dp2px(float dp) {
        return dipToPx(dp);
    }

    public static int dipToPx(float dp) {
        // Uses the system display's density and rounds to nearest; for 10dp at density 2.75, 27.5
        // + 0.5 gives 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
