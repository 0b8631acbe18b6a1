package com.priletor.microshop.business.repository;

/**
 * Settings of the shop server; debug marks a test build.
 */
public class MicroShopRepository {
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
