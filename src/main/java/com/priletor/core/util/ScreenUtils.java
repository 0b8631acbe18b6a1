/*
 * Builds the screen size from the application's display metrics as width, an asterisk and height
 * in pixels, e.g. 1080 and 1920 give 1080*1920.
 */
package com.priletor.core.util;

import android.util.DisplayMetrics;

import com.priletor.core.BaseApplication;

/**
 * The screen's size as "width*height" in pixels.
 */
public class ScreenUtils {
    public static String getScreenSize() {
        DisplayMetrics metrics = BaseApplication.getContext().getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }
}
