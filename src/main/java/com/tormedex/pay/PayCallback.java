package com.tormedex.pay;

import java.util.Map;

/**
 * Told the outcome of a reader account or pay step, with its result map ("result", "msg").
 */
public interface PayCallback {
    void onSuccess(int code, Map<String, String> result);

    void onFail(Map<String, String> result);
}
