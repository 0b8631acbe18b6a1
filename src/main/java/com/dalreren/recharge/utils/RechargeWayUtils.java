package com.dalreren.recharge.utils;

/**
 * The recharge ways this client can pay by (2: Alipay, 5: WeChat).
 */
public class RechargeWayUtils {
    public static String getSupportRechargeList() {
        return "[\"2\",\"5\"]";
    }
}
