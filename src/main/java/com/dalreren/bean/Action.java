/*
 * Names the kinds of pay component call, and maps a call's function code back to its constant by
 * position.
 */
package com.dalreren.bean;

/**
 * What a pay component call asks for; its ordinal is the call's function code.
 */
public enum Action {
    /**
     * A constant's ordinal is its function code, so new constants go at the end.
     */
    NONE, IMPLICIT, ONEKEY, OSLOGIN, ACCOUNT, AUTO_ONEKEY, CMCC_SDK, CMCC_SDK_ONE_KEY,
    USER_NAME_REGIST_GET_VERIFY, USER_NAME_REGIST_COMMIT,
    SINGLECHAPTER, SINGLEBOOK, TENCHAPTERS, TWEENTYCHAPTERS,
    ALIPAYRECHARGE, UNICOMRECHARGE, TELECOMRECHARGE, RECHARGE_PULL_VERIFY_CODE, RECHARGE_ENSURE_COMMIT,
    RECHARGE_RDO_GET_SMSVERIFI, RECHARGE_RDO_ENSURE_COMMIT, RECHARGE_RDO,
    UPDATE_CHAPTERS, MONTHLY_PAY, MONTHLY_CANCEL, MONTH_DETAIL, REWARD_TICKET, CM_NET_CONNECT;

    public static Action getByOrdinal(int ordinal) {
        Action[] all = values();
        // Codes outside 0 to 27 become NONE instead of throwing, so a -1 or a 28 from the caller
        // runs as NONE.
        return ordinal >= 0 && ordinal < all.length ? all[ordinal] : NONE;
    }
}
