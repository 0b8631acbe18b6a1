package com.calravo.chuchutui.pay.bean;

import com.calravo.chuchutui.pay.PayCallback;

/**
 * One payment: the channel ("wechatpay"), the order the server made for it (JSON) and who hears
 * how it ended.
 */
public class PayInfo {
    private final String payType;
    private final String orderInfo;
    private final PayCallback callback;

    public PayInfo(String payType, String orderInfo, PayCallback callback) {
        this.payType = payType;
        this.orderInfo = orderInfo;
        this.callback = callback;
    }

    public String getPayType() {
        return payType;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public PayCallback getCallback() {
        return callback;
    }
}
