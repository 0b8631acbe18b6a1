package com.priletor.microshop;

/**
 * Settings of the shop's pages: whether a material's text is copied when tapped.
 */
public class MicroShopConfig {
    private static boolean copyEnabled = true;

    public static boolean isCopyEnabled() {
        return copyEnabled;
    }

    public static void setCopyEnabled(boolean enabled) {
        copyEnabled = enabled;
    }
}
