package com.dalreren.recharge.utils;

import java.util.Map;

/**
 * The text a recharge result shows the user.
 */
public class RechargeMsgUtils {
    public static String getRechargeMsg(Map<String, String> map) {
        return map == null ? "" : map.get("errdes");
    }
}
