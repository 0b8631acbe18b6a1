package com.calravo.chuchutui.pay;

import com.alibaba.fastjson.JSONObject;
import com.calravo.chuchutui.AppApplication;
import com.calravo.chuchutui.pay.bean.PayInfo;
import com.priletor.core.json.JsonUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Pays an order through WeChat Pay: the order the server made is handed to WeChat, whose answer
 * comes back through the pay entry activity ({@link #onPayResp}). One payment at a time.
 */
public class PayManager {
    public static final String WECHAT_PAY = "wechatpay";
    private static final PayManager INSTANCE = new PayManager();

    private PayInfo current;
    private String orderId;

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /**
     * The order JSON: appid, partnerid, prepayid, package, noncestr, timestamp, sign.
     */
    public void pay(PayInfo payInfo) {
        if (payInfo == null || payInfo.getCallback() == null) {
            return;
        }
        current = payInfo;
        JSONObject order = JsonUtils.parseJsonObject(payInfo.getOrderInfo());
        if (!WECHAT_PAY.equals(payInfo.getPayType()) || order == null) {
            finishFailure(0, "unknown pay order");
            return;
        }
        orderId = order.getString("prepayid");
        IWXAPI api = WXAPIFactory.createWXAPI(AppApplication.getAppContext(), order.getString("appid"));
        if (!api.isWXAppInstalled()) {
            finishFailure(-1, "WeChat is not installed");
            return;
        }
        api.registerApp(order.getString("appid"));
        PayReq req = new PayReq();
        req.appId = order.getString("appid");
        req.partnerId = order.getString("partnerid");
        req.prepayId = order.getString("prepayid");
        req.packageValue = order.getString("package");
        req.nonceStr = order.getString("noncestr");
        req.timeStamp = order.getString("timestamp");
        req.sign = order.getString("sign");
        if (!api.sendReq(req)) {
            finishFailure(0, "WeChat did not take the order");
        }
    }

    /**
     * WeChat's answer: 0 paid, -2 cancelled, anything else failed (told as 0: the callback's -1 is
     * "not installed", while WeChat's -1 is a failed payment).
     */
    public void onPayResp(BaseResp resp) {
        if (current == null || resp == null) {
            return;
        }
        PayCallback callback = current.getCallback();
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            callback.onPaySuccess(orderId, resp.errStr);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.onPayCancel(orderId);
        } else {
            callback.onPayFailure(orderId, 0, resp.errStr);
        }
    }

    private void finishFailure(int code, String message) {
        PayCallback callback = current.getCallback();
        callback.onPayFailure(orderId, code, message);
    }

    public void release() {
        current = null;
        orderId = null;
    }
}
