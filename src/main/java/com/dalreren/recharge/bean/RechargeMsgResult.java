package com.dalreren.recharge.bean;

import com.dalreren.bean.ErrType;

import java.util.HashMap;
import java.util.Map;

/**
 * A recharge call's result: what (200 paid, 311 pack-book ordered, 400 failed), its error and the
 * call's parameters with what the call added.
 */
public class RechargeMsgResult {
    public static final String USER_ID = "userId";
    public static final String RECHARGE_MONEY_ID = "recharge_money_id";
    public static final String RECHARGE_WAY = "recharge_way";
    public static final String RECHARGE_MONEY = "recharge_money";
    public static final String RECHARGE_SDKCHANNEL_ID = "recharge_sdkchannel_id";
    public static final String RECHARGE_SDKCHANNEL_TYPE = "recharge_sdkchannel_type";

    public int what;
    public ErrType errType = new ErrType();
    public HashMap<String, String> map = new HashMap<>();

    public RechargeMsgResult(Map<String, String> params) {
        if (params != null) {
            map.putAll(params);
        }
    }
}
