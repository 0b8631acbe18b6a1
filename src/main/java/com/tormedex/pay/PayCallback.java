package com.tormedex.pay;

import java.util.Map;

/**
 * Told the outcome of a reader account or pay step, with its result map ("result", "msg"); a pay
 * step also tells its waiting message and its order/recharge status as they change.
 */
public interface PayCallback {
    void onSuccess(int code, Map<String, String> result);

    void onFail(Map<String, String> result);

    default void onStatusChange(int what, Map<String, String> result) {
    }

    default void onRechargeStatus(int status, Map<String, String> result) {
    }
}
