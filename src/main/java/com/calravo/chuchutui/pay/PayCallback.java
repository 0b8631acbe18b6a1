package com.calravo.chuchutui.pay;

/**
 * How a payment ended. httpCode -1: the pay app is not installed.
 */
public interface PayCallback {
    void onPayFailure(String orderId, int httpCode, String message);

    void onPaySuccess(String orderId, String message);

    void onPayCancel(String orderId);
}
