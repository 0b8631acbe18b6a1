package com.dalreren.recharge.bean;

/**
 * What a recharge call asks for; its ordinal is the call's code.
 */
public enum RechargeAction {
    NONE, RECHARGE, GET_RECHARGE_LIST, PACKBOOK_ORDER;

    public static RechargeAction getByOrdinal(int ordinal) {
        RechargeAction[] all = values();
        return ordinal >= 0 && ordinal < all.length ? all[ordinal] : NONE;
    }
}
