package com.tormedex.recharge;

import android.content.Context;
import android.text.TextUtils;

import com.dalreren.recharge.bean.RechargeAction;
import com.dalreren.recharge.bean.RechargeMsgResult;
import com.tormedex.pay.PayCallback;

/**
 * Hands a recharge call's result to the caller's callback: 200 (paid) and 311 (pack-book ordered)
 * as a success, anything else as a failure with its error code ("err_code") and text ("errdes").
 */
public class RechargeObserver {
    private final PayCallback callback;

    public RechargeObserver(Context context, PayCallback callback, RechargeAction action) {
        this.callback = callback;
    }

    public void update(RechargeMsgResult result) {
        if (callback == null) {
            return;
        }
        if (!TextUtils.isEmpty(result.errType.getErrCode())) {
            result.map.put("err_code", result.errType.getErrCode());
        }
        if (!TextUtils.isEmpty(result.errType.getErrDes())) {
            result.map.put("errdes", result.errType.getErrDes());
        }
        if (result.what == 200 || result.what == 311) {
            callback.onSuccess(result.what, result.map);
        } else {
            callback.onFail(result.map);
        }
    }
}
