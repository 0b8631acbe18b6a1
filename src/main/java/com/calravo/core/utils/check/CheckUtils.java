/*
 * Returns the value unchanged so the check can be inline; null throws NullPointerException with
 * the message.
 */
package com.calravo.core.utils.check;

public class CheckUtils {
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
