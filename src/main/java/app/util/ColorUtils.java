/*
 * Wraps colour lookups from resources and blends two parsed colour strings channel by channel.
 */
package app.util;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

/**
 * 颜色的工具类
 */
public class ColorUtils {

    /**
     * 兼容版的获取颜色方法
     */
    public static int getColor(@NonNull Context context, @ColorRes int id) {
        return ContextCompat.getColor(context, id);
    }

    /**
     * The colour halfway between two colours given as "#RRGGBB" (or "#AARRGGBB").
     */
    public static int createGradient(String startColor, String endColor) {
        int start = android.graphics.Color.parseColor(startColor);
        int end = android.graphics.Color.parseColor(endColor);
        int color = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            // Averages each 8-bit channel, alpha included, using >>> so the top byte stays
            // unsigned. A channel sum is at most 510, so half of it never spills into the next
            // channel; e.g. #FF0000 and #0000FF give 0xFF7F007F.
            color |= ((((start >>> shift) & 0xFF) + ((end >>> shift) & 0xFF)) / 2) << shift;
        }
        return color;
    }
}
