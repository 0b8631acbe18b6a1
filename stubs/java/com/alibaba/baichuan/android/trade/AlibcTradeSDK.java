package com.alibaba.baichuan.android.trade;

/**
 * Stand-in for the Taobao (Baichuan) trade SDK, which is not served and needs the Taobao host
 * program: it keeps whether the SDK was released, nothing more.
 */
public class AlibcTradeSDK {
    private static boolean destroyed;

    public static void destory() {
        destroyed = true;
    }

    public static boolean isDestroyed() {
        return destroyed;
    }
}
