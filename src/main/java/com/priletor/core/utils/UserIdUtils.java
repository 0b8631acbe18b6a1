package com.priletor.core.utils;

/**
 * A user id as a number; one that is not a number is 0.
 */
public class UserIdUtils {
    public static int toInt(String uid) {
        try {
            return Integer.parseInt(uid.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
