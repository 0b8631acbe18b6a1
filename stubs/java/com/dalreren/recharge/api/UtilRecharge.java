package com.dalreren.recharge.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalreren.recharge.bean.RechargeAction;
import com.dalreren.recharge.bean.RechargeMsgResult;
import com.tormedex.net2.ApiManager;
import com.tormedex.recharge.RechargeObserver;

import java.util.Map;

/**
 * Stand-in for the recharge SDK (the billing service that takes the user's money through WeChat,
 * Alipay and the like, which cannot be had here). The recharge list comes from the reader's server
 * (191) as "recharge_list_json"; a payment (a recharge or a pack-book order) ends unpaid, as no
 * payment can be made here. Results are handed to the observer on the main thread.
 */
public class UtilRecharge {
    private static final UtilRecharge DEFAULT = new UtilRecharge();

    public static UtilRecharge getDefault() {
        return DEFAULT;
    }

    public void execute(final Context context, final Map<String, String> params, int actionCode, final RechargeObserver observer) {
        final RechargeAction action = RechargeAction.getByOrdinal(actionCode);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final RechargeMsgResult result = new RechargeMsgResult(params);
                if (action == RechargeAction.GET_RECHARGE_LIST) {
                    try {
                        result.map.put("recharge_list_json", ApiManager.getInstance(context).getRechargeListJson());
                        result.what = 200;
                    } catch (Exception e) {
                        result.what = 400;
                        result.errType.setErrCode(action, 1);
                        result.errType.setErrDes("充值列表获取失败");
                    }
                } else {
                    result.what = 400;
                    result.errType.setErrCode(action, 2);
                    result.errType.setErrDes("支付未完成");
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        observer.update(result);
                    }
                });
            }
        }).start();
    }
}
