package com.dalreren.recharge.utils;

/**
 * The recharge ways this client can pay by (2: Alipay, 5: WeChat), and the way codes: 1 sms, 2 Alipay,
 * 5 and 12 WeChat in-app, 13 WeChat web, 6 and 7 card.
 */
public class RechargeWayUtils {
    public static String getSupportRechargeList() {
        return "[\"2\",\"5\"]";
    }

    public static int getInt(String way) {
        try {
            return Integer.parseInt(way);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Ways paid in another app keep the user waiting; the others need no waiting tips. */
    public static boolean isDialogNoNeedWaitTips(String way) {
        int code = getInt(way);
        return code != 2 && code != 5 && code != 12 && code != 13;
    }

    public static boolean isWechatWapPay(String way) {
        return getInt(way) == 13;
    }

    public static boolean isWechatMobilePay(String way) {
        int code = getInt(way);
        return code == 5 || code == 12;
    }
}
