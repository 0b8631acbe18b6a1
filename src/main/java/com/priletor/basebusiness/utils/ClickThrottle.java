/*
 * Throttles actions app-wide through one static timestamp that every caller shares.
 */
package com.priletor.basebusiness.utils;

/**
 * 判断距上次记录的时间是否在给定间隔内，不在则更新记录时间
 */

public class ClickThrottle {
    private static long lastTime;

    public static synchronized boolean isWithinInterval(long interval) {
        long time = System.currentTimeMillis();
        // Example with interval 500: after a pass at 1000, a call at 1300 returns true and keeps
        // 1000, while one at 1600 returns false and records 1600.
        if (time - lastTime < interval) {
            return true;
        } else {
            lastTime = time;
            return false;
        }
    }
}
