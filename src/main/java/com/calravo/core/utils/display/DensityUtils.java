package com.calravo.core.utils.display;

import android.content.Context;

/**
 * dp to pixels on the context's screen.
 */
public class DensityUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
