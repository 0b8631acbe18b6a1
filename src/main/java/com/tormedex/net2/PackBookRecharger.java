/*
 * Places a pack-book purchase order through the recharge library and turns the order result into
 * toasts or calls on a PayCallback2. buyPackBook does all its work on an RxJava io thread. It
 * checks the inputs, shows a dialog when the context is an ActivityTransition, builds the request
 * parameters and hands them with a RechargeObserver to UtilRecharge. The observer's PayCallback
 * closes the dialog and branches on the pack_status value in the result map, and status 200 makes
 * buyPackBook call itself again with values read from the response. The singleton keeps a Context
 * in a static field, but buyPackBook uses only its own context argument.
 */
package com.tormedex.net2;

import android.content.Context;
import android.text.TextUtils;

import com.tormedex.bean.PackBook;
import com.tormedex.pay.PayCallback;
import com.tormedex.pay.PayCallback2;
import com.tormedex.recharge.RechargeObserver;
import com.tormedex.utils.AppLogger;
import com.dalreren.recharge.api.UtilRecharge;
import com.dalreren.recharge.bean.RechargeAction;
import com.dalreren.recharge.bean.RechargeMsgResult;
import com.iss.view.common.CommonUtil;

import app.pay.ConfigManager;
import app.pay2.PackBookHelper;
import app.util.UserPrefs;
import base.ActivityTransition;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 打包购买
 */
public class PackBookRecharger {

    /**
     * Marked volatile so that the double-checked locking in getInstance never hands out a partly
     * built object.
     */
    private static volatile PackBookRecharger instance;
    /**
     * Set only by the constructor, which runs once, so it holds the context from the first
     * getInstance call.
     */
    private static Context appContext;

    /**
     * 打包购买下单，结果通过 callback 返回；callback 为空时直接提示。
     */
    public void buyPackBook(final Context context, final String buyType,
                                         final String commodity_id, final String originate, final String bookIds, final String commod, final String TrackId,
                                         final String preTrackId, final PayCallback2 callback){
        // Everything below runs on the io scheduler, not on the caller's thread, including the
        // dialog and toast calls, and buyPackBook returns at once.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {

                try {
                    // Commodity id, originate and book ids are required. buyType, commod, TrackId
                    // and preTrackId are sent as given, even when they are null or empty.
                    if (context == null || TextUtils.isEmpty(commodity_id) || TextUtils.isEmpty(originate) || TextUtils.isEmpty(bookIds)) {
                        CommonUtil.showToast("");
                        return ;
                    }
                    if(context instanceof ActivityTransition){
                        ActivityTransition activity = (ActivityTransition) context;
                        activity.showDialog("");
                    }
                    // The common parameters come from the params helper with commod as its second
                    // argument; the retry for status 200 passes "2" here.
                    HashMap<String, String> hashMap = ConfigManager.getInstance().getParamsHelper().buildParams(context, commod, null, null);
                    hashMap.put("commodity_id", commodity_id);
                    hashMap.put("originate", originate);
                    hashMap.put("bookIds", bookIds);
                    hashMap.put("buy_type", buyType);
                    hashMap.put("trackId",TrackId);
                    hashMap.put("rechargelistpresenterimpl_packbook",  "1");
                    UtilRecharge rechargeUtil = UtilRecharge.getDefault();
                    RechargeObserver rechargeObserver = new RechargeObserver(context, new PayCallback() {
                        @Override
                        public void onSuccess(int status, Map<String, String> map) {
                            // Only status 311 is handled in this method; any other success status
                            // does nothing here.
                            if (status == 311) {
                                if (context instanceof ActivityTransition) {
                                    ActivityTransition activity = (ActivityTransition) context;
                                    activity.dissMissDialog();
                                }
                                if (map != null && map.size() > 0) {
                                    String packStatus = (String) map.get("pack_status");
                                    String packMeaages = (String) map.get("pack_message");
                                    // For statuses 1, 2 and 5 with no callback, the message is
                                    // shown as a toast, with a default filled in when it is empty,
                                    // and handling stops.
                                    if ("1".equals(packStatus) || "2".equals(packStatus) || "5".equals(packStatus)) {
                                        if(callback == null){
                                            if(TextUtils.isEmpty(packMeaages)){
                                                if("1".equals(packStatus)){
                                                    packMeaages = "";
                                                }else{
                                                    packMeaages = "";
                                                }
                                            }
                                            CommonUtil.showToast(packMeaages);
                                            return;
                                        }
                                        // The booksjson entry is parsed into a PackBook, but only
                                        // statuses 2 and 5 pass it to PackBookHelper with
                                        // preTrackId and then to onPackBought, so status 1 with a
                                        // callback ends without any callback call.
                                        String bookJson = (String) map.get("booksjson");
                                        PackBook packBook = new PackBook().parseJSON(bookJson);
                                        if("2".equals(packStatus) || "5".equals(packStatus)){
                                            PackBookHelper.handlePackBook(context, packBook, preTrackId);
                                            callback.onPackBought(packStatus,packMeaages,packBook);
                                        }
                                    } else if ("4".equals(packStatus) || "6".equals(packStatus)) {
                                        callback.onPackStatus(packStatus,packMeaages);
                                    }else if ("200".equals(packStatus)) {
                                        AppLogger.logObject("");

                                        // For status 200, the user id and login flag in the map
                                        // are replaced with current UserPrefs values (is_login is
                                        // 1 when logged in, otherwise 2). The order is then placed
                                        // again with the commodity id, book ids and originate read
                                        // from this response map rather than the original
                                        // arguments.
                                        if (map.containsKey(RechargeMsgResult.USER_ID)) {
                                            map.remove(RechargeMsgResult.USER_ID);
                                        }
                                        if (map.containsKey("is_login")) {
                                            map.remove("is_login");
                                        }
                                        map.put(RechargeMsgResult.USER_ID, UserPrefs.getInstance(context).getUserId());
                                        map.put("is_login", UserPrefs.getInstance(context).isLogin() ? "1" : "2");
                                        String commodityId = (String) map.get("commodity_id");
                                        String bookIds = (String) map.get("bookIds");
                                        String originate = (String) map.get("originate");
                                        // 用刷新后的用户信息再次下单
                                        buyPackBook(context,buyType,commodityId,originate,bookIds,"2",TrackId,preTrackId,callback);
                                    }else {
                                        // Any status not matched above reaches onPackStatus the
                                        // same way as 4 and 6.
                                        callback.onPackStatus(packStatus,packMeaages);
                                    }
                                }
                            }

                        }

                        // A recharge status report only closes the dialog; nothing is passed on to
                        // callback.
                        @Override
                        public void onRechargeStatus(int status, Map<String, String> map) {
                            if (context instanceof ActivityTransition) {
                                ActivityTransition activity = (ActivityTransition) context;
                                activity.dissMissDialog();
                            }
                        }

                        // On failure the dialog is closed and only the errdes entry of the map is
                        // looked at; callback is not notified.
                        @Override
                        public void onFail(Map<String, String> map) {
                            if (context instanceof ActivityTransition) {
                                ActivityTransition activity = (ActivityTransition) context;
                                activity.dissMissDialog();
                            }
                            if (map != null) {
                                Object errDes = map.get("errdes");
                                if(errDes != null && errDes instanceof String){
                                    String erdes=(String)errDes;
                                    if(!erdes.contains("")){
                                        CommonUtil.showToast(erdes);
                                    }
                                }
                            }
                        }
                    },RechargeAction.PACKBOOK_ORDER);
                    // Uses the ordinal of PACKBOOK_ORDER as the action code, which matches the
                    // action given to the observer above.
                    rechargeUtil.execute(context, hashMap, RechargeAction.PACKBOOK_ORDER.ordinal(), rechargeObserver);
                } catch (Exception e) {
                    // Any exception thrown while building or sending the order is only logged, and
                    // callback is not called.
                    AppLogger.logObject(("Exception:" + e.toString()));
                }

            }
        });

    }

    /**
     * Private, so instances come only from getInstance.
     */
    private PackBookRecharger(Context context){
        appContext = context;
    }

    /**
     * Creates the single instance under a class-level lock on the first call; contexts passed to
     * later calls are ignored.
     */
    public static PackBookRecharger getInstance(Context context) {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new PackBookRecharger(context);
                }
            }
        }
        return instance;
    }
}
