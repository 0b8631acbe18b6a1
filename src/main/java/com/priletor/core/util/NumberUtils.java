package com.priletor.core.util;

import java.math.BigDecimal;

/**
 * Numbers from the server's text, and prices for display.
 */
public class NumberUtils {
    /** The number the text holds, or 0 when it holds none. */
    public static double toDouble(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long toLong(String text) {
        try {
            return text == null ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return (long) toDouble(text);
        }
    }

    /** The price to two places without trailing zeros: 12.5 gives "12.5", 3.0 gives "3". */
    public static String formatPrice(double price) {
        return BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }
}
