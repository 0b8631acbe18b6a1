/*
 * Drives a recharge screen and its launch: static launchers check the network, may fetch the
 * recharge list on an IO thread, then start RechargeListActivity with extras and park the caller's
 * PayCallback in the static payCallback field. readIntentExtras must run before the other instance
 * methods, since they read the intent it stores, and loadParams must run before loadRechargeList
 * and recharge, which use params and rechargeAction. A tap on an amount goes through recharge,
 * which debounces, may check the com.tencent.mm install, adds the chosen amount to the shared
 * params map and sends a RECHARGE request whose callbacks drive the loading dialog, statistics and
 * the outcome. The outcome reaches the launcher as a RechargeMsgResult given to a RechargeObserver
 * built on payCallback, after which the activity is finished; a rotating notice banner runs on a
 * Timer until stopNoticeTimers cancels it.
 */
package presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.tormedex.AppConst;
import com.calravo.chuchutui.account.activity.LoginActivity;
import com.calravo.core.utils.net.NetworkUtils;
import com.tormedex.bean.RechargeListBeanInfo;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.utils.AppLogger;
import com.tormedex.net2.ApiManager;
import com.tormedex.pay.PayCallback;
import com.tormedex.pay.impl.DalreRenManager;
import com.tormedex.recharge.RechargeObserver;
import com.tormedex.recharge.ui.RechargeCustomDialog;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.recharge.ui.RechargeResultDialog;
import com.dalreren.recharge.api.UtilRecharge;
import com.dalreren.recharge.bean.RechargeAction;
import com.dalreren.recharge.bean.RechargeMsgResult;
import com.dalreren.recharge.netbean.PayLotOrderPageBeanInfo;
import com.dalreren.recharge.utils.RechargeMsgUtils;
import com.dalreren.recharge.utils.RechargeWayUtils;
import com.google.gson.Gson;
import com.iss.view.common.CommonUtil;
import com.ishugui.R;
import app.pay.ConfigManager;
import app.pay2.PayErrorReporter;
import app.ui.contract.RechargeView;
import app.util.AppInstaller;
import app.util.AppStateChecker;
import app.util.ReportUtil;
import app.util.UserPrefs;
import app.util.VersionInfo;
import base.ActivityTransition;
import dialog.AlertDialogBuilder;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import statistics.OperateFrom;
import statistics.StatisticsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RechargeListPresenterImpl implements RechargeListPresenter {

    /**
     * Static, so it outlives the launching call: openRechargeActivity stores the caller's callback
     * here before starting the activity, and onPackBookSuccess, onRechargeSuccess and
     * onRechargeError hand it to a new RechargeObserver to deliver the outcome. A later launch
     * overwrites it.
     */
    public static PayCallback payCallback;
    private RechargeAction rechargeAction;
    private RechargeListBeanInfo rechargeListBean;
    private String sourceWhere;
    private RechargeCustomDialog loadingDialog;
    /**
     * Request parameters for both UtilRecharge calls; set in loadParams, replaced wholesale by the
     * map returned from a successful list request, and extended in recharge with the chosen
     * amount, way and channel fields before each RECHARGE call.
     */
    private HashMap<String, String> params;

    private String orderTips = "";
    /**
     * True only when params carries rechargelistpresenterimpl_packbook equal to "1"; it switches
     * the layout to the pack-book panel and makes a successful payment finish through
     * onPackBookSuccess instead of the result dialog.
     */
    private boolean packBook;


    /**
     * noticeTimer and noticeTask are held so startNoticeScroll and stopNoticeTimers can cancel the
     * running rotation; both are null whenever no rotation is running.
     */
    private Timer noticeTimer = null;
    private TimerTask noticeTask = null;
    /**
     * Amount credited by the last successful payment, taken from recharge_this_time_sum; only a
     * non-empty value overwrites it, and it is what RechargeResultDialog shows.
     */
    private String rechargeThisTimeSum = "";
    /**
     * Result map of a successful payment, kept when the user continues from the result dialog with
     * pending results enabled; resumePendingRecharge later replays it through onRechargeSuccess.
     */
    private Map<String, String> extras;
    private RechargeView view;

    public RechargeListPresenterImpl(RechargeView view) {
        this.view = view;
    }

    /**
     * Stored by readIntentExtras; loadParams, loadRechargeList and getOperateFrom dereference it,
     * so readIntentExtras has to run before them.
     */
    private Intent intent;

    /**
     * Statistics track id, kept from the launching intent or freshly created, and passed to every
     * StatisticsManager call so the click, result and page-view events of one visit share it.
     */
    private String trackId;

    /**
     * 获取activity的intent中的额外信息
     * 最后初始化一些额外信息
     */
    @Override
    public void readIntentExtras() {
        intent = view.getHostActivity().getIntent();
        trackId = intent.getStringExtra("trackId");
        // An absent or empty trackId still gets a new id, so the statistics calls below never send
        // an empty one.
        if (TextUtils.isEmpty(trackId)) {
            trackId = StatisticsManager.createTrackId();
        }
    }

    /**
     * 读取参数
     */
    @Override
    public void loadParams() {
        // The action ordinal defaults to 0 when the extra is absent; this RechargeAction is later
        // given to every RechargeObserver and to each setErrCode call.
        rechargeAction = RechargeAction.getByOrdinal(intent.getIntExtra("action", 0));
        sourceWhere = intent.getStringExtra("sourceWhere");
        // openRechargeActivity only puts a non-empty orderTips, so this may be null;
        // updateLotOrderView treats null or empty as no special order.
        orderTips = intent.getStringExtra("orderTips");
        // A VIP plan comes as itself (with the flag), a lot order as its JSON.
        boolean vipOpenRecharge = intent.getBooleanExtra("is_vip_open_recharge", false);
        String orderSelectStr = vipOpenRecharge ? null : intent.getStringExtra("orderSelect");

        Gson gson = new Gson();

        // The unchecked cast relies on the launcher having put a HashMap; when no params were
        // passed this is null and the non-pack branch builds a fresh map below.
        params = (HashMap<String, String>) intent.getSerializableExtra("params");

        if (params != null) {
            packBook = "1".equals(params.get("rechargelistpresenterimpl_packbook"));
        }

        // With the VIP flag set, orderSelectStr is null and Gson returns null for it, so
        // lotOrderSelect is null and updateLotOrderView hides the lot panel before the VIP block
        // shows it again.
        PayLotOrderPageBeanInfo.LotOrderBean lotOrderSelect = gson.fromJson(orderSelectStr, PayLotOrderPageBeanInfo.LotOrderBean.class);

        // packBook can only be true when params is non-null, so the params.get calls in this
        // branch never see a null map.
        if (packBook) {
            view.setLotOrderShowStatusAndPackBookShowStatus(View.GONE, View.VISIBLE);

            String bookJsonStr = params.get("booksjson");
            String remainSum = params.get("remain_sum");
            String priceUnit = params.get("price_unit");
            String price = params.get("price");
            view.setPackOrderInfoView(bookJsonStr, remainSum, priceUnit, price);

        } else {
            view.setLotOrderShowStatusAndPackBookShowStatus(View.VISIBLE, View.GONE);
            // Runs even for a VIP plan; its early returns on empty tips or a null selection hide
            // both panels first.
            updateLotOrderView(orderTips, lotOrderSelect);
            if (vipOpenRecharge) {
                VipOpenListBeanInfo.VipOpenListBean plan = (VipOpenListBeanInfo.VipOpenListBean) intent.getSerializableExtra("orderSelect");
                view.setLotOrderShowStatusAndPackBookShowStatus(View.VISIBLE, View.GONE);
                // The tip joins name, two spaces, payTotal and the stored price unit, e.g. name
                // "Monthly", payTotal 30 and unit "coins" give "Monthly  30coins".
                view.setLotOrderTips(plan.name + "  " + plan.payTotal + UserPrefs.getInstance(view.getContext()).getPriceUnit());
            }

            // Result fields from an earlier request are stripped so they are not sent again with
            // the list request.
            if (params != null) {
                params.remove("recharge_list_json");
                params.remove("errdes");
                params.remove("err_code");
            } else {
                // With no params from the launcher, a base map for the "rechargeList" page comes
                // from the params helper.
                params = ConfigManager.getInstance().getParamsHelper().buildParams(view.getContext(), "rechargeList", null, null);
            }
        }

        if (params != null) {
            // The current user id is added after both branches so the list request and later
            // recharges start from a map that carries it.
            params.put(RechargeMsgResult.USER_ID, UserPrefs.getInstance(view.getContext()).getUserId());
        }
    }

    @Override
    public void loadRechargeList() {
        // When the intent carries the list it is shown without a request. Otherwise the list is
        // fetched below.
        rechargeListBean = (RechargeListBeanInfo) intent.getSerializableExtra("recharge_list_bean");
        if (rechargeListBean != null) {
            refreshRechargeViews();
            view.setRequestDataSuccess();
        } else {
            // The application context, not the activity, is handed to the observer and to
            // UtilRecharge for the list request.
            Context appContext = view.getContext().getApplicationContext();
            RechargeObserver observer = new RechargeObserver(appContext, new PayCallback() {

                @Override
                public void onSuccess(int requestCode, Map<String, String> obj) {
                    if (obj != null) {
                        // The returned map replaces params entirely, so fields loadParams put in
                        // survive only if the response carries them back; recharge later extends
                        // this map.
                        params = (HashMap<String, String>) obj;

                        String strJson = params.get("recharge_list_json");

                        // parseRechargeList logs and swallows parse failures, so bad or missing
                        // JSON leaves the list unfilled while success is still reported below.
                        parseRechargeList(strJson);

                        params.remove("recharge_list_json");
                        params.remove("errdes");
                        params.remove("err_code");
                    }

                    view.setRequestDataSuccess();
                }

                @Override
                public void onFail(Map<String, String> obj) {
                    // Only the error view is shown; params and the list stay as they were.
                    view.setNetErrorShow();
                }
            }, rechargeAction);


            // The list is requested with action GET_RECHARGE_LIST while the observer keeps
            // rechargeAction, the action this screen was opened for.
            UtilRecharge.getDefault().execute(appContext, params, RechargeAction.GET_RECHARGE_LIST.ordinal(), observer);
        }
    }


    /**
     * 刷新特殊订单布局
     */
    private void updateLotOrderView(String lotTips, PayLotOrderPageBeanInfo.LotOrderBean lotOrderSelect) {
        UserPrefs prefs = UserPrefs.getInstance(view.getContext());
        String remainSum = prefs.getRemainSum();
        String priceUnit = prefs.getPriceUnit();

        // Three cases hide both panels and stop: empty tips, no selected lot order, or afterNum
        // equal to "1".
        if (TextUtils.isEmpty(lotTips)) {//无特殊订单
            view.setLotOrderShowStatusAndPackBookShowStatus(View.GONE, View.GONE);
            return;
        }

        if (lotOrderSelect == null) {
            view.setLotOrderShowStatusAndPackBookShowStatus(View.GONE, View.GONE);
            return;
        }

        if ("1".equals(lotOrderSelect.afterNum)) {
            view.setLotOrderShowStatusAndPackBookShowStatus(View.GONE, View.GONE);
            return;
        }

        // When AppStateChecker.check is true the panel stays hidden, but the tips below are still
        // set on the view.
        if (AppStateChecker.getInstance().check(view.getContext())) {
            view.setLotOrderShowStatusAndPackBookShowStatus(View.GONE, View.GONE);
        } else {
            view.setLotOrderShowStatusAndPackBookShowStatus(View.VISIBLE, View.GONE);
        }

        view.setLotOrderTips(lotOrderSelect.tips);

        // Without discountTips the discount line is cleared and setLotOrderHide is called; the
        // plain tips set above remain.
        if (TextUtils.isEmpty(lotOrderSelect.discountTips)) {
            view.setOrderDiscountTips(null);
            view.setLotOrderHide();
            return;
        }
        view.setOrderDiscountTips(lotOrderSelect.discountTips);


        if (TextUtils.isEmpty(lotOrderSelect.discountPrice)) {
            view.setLotOrderHide();
            return;
        }
        try {
            // The shortfall is discountPrice minus the stored balance with the unit appended, e.g.
            // discountPrice "30", remainSum "12" and unit "coins" give "18coins"; a non-numeric
            // value lands in the catch and hides the lot order.
            String payDiscount = Integer.parseInt(lotOrderSelect.discountPrice) - Integer.parseInt(remainSum) + priceUnit;

            view.setAtLeastRechargeDiscountTips(payDiscount);

        } catch (Exception e) {
            view.setLotOrderHide();
        }
    }


    /**
     * 上报
     */
    @Override
    public void reportRechargeEntry() {

        // Only these three source labels are counted; any other sourceWhere, including null,
        // reports nothing.
        if (TextUtils.equals(sourceWhere, "主动进入")) {
            ReportUtil.reportEvent(view.getContext(), "recharge_list_sum", "主动进入", 1);
        } else if (TextUtils.equals(sourceWhere, "个人中心")) {
            ReportUtil.reportEvent(view.getContext(), "recharge_list_sum", "个人中心", 1);
        } else if (TextUtils.equals(sourceWhere, "余额不足")) {
            ReportUtil.reportEvent(view.getContext(), "recharge_list_sum", "余额不足", 1);
        }

    }


    void parseRechargeList(String strJson) {
        try {
            // ApiManager parses the raw JSON; on failure rechargeListBean keeps its previous value
            // and the list views are not refreshed.
            rechargeListBean = ApiManager.getInstance(view.getContext()).getRechargeList(strJson);
            refreshRechargeViews();
        } catch (Exception e) {
            AppLogger.printException(e);
        }
    }

    /**
     * 提示刷新UI
     */
    void refreshRechargeViews() {
        // Needs a non-null rechargeListBean; both callers set it just before.
        view.setRechargeAdatpterData(rechargeListBean.getRechargeBeanList());
        view.initListViewExpandGroup(rechargeListBean.getRechargeBeanList());

        if (rechargeListBean != null && rechargeListBean.noticeList != null && rechargeListBean.noticeList.size() > 0) {
            view.setRechargeNoticeShowStatus(View.VISIBLE);
            // A refresh with notices restarts the rotation, cancelling any previous timer first.
            startNoticeScroll(rechargeListBean.noticeList);
        } else {
            view.setRechargeNoticeShowStatus(View.GONE);
        }

        // Counts each payment way on display once per refresh.
        reportRechargeTypes(rechargeListBean.getRechargeBeanList());
    }


    /**
     * 公告循环变化
     */
    private void startNoticeScroll(final List<String> noticeList) {

        // The running rotation is cancelled first so repeated refreshes never leave two timers
        // posting notices.
        if (noticeTimer != null) {
            noticeTimer.cancel();
            noticeTimer = null;
        }

        if (noticeTask != null) {
            noticeTask.cancel();
            noticeTask = null;
        }

        // No timer for fewer than two notices: a single notice is set once, an empty list sets
        // nothing.
        if (noticeList == null || noticeList.size() < 2) {
            if (noticeList != null && noticeList.size() == 1) {
                view.setRechargeNotice("" + noticeList.get(0));
            }
            return;
        }
        if (noticeTask == null) {
            noticeTask = new TimerTask() {
                // index lives in the task, so each new rotation starts at the first notice.
                int index = 0;

                @Override
                public void run() {
                    // Wraps before reading: with three notices the runs show 0, 1, 2, then index
                    // reaches 3, resets, and notice 0 shows again.
                    if (index == noticeList.size()) {
                        index = 0;
                    }
                    if (noticeList != null && noticeList.size() > 0) {
                        final String strNotice = noticeList.get(index);
                        // run executes on the Timer's own thread, so the text is posted to the UI
                        // thread while the index advances on the timer thread.
                        view.getHostActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.setRechargeNotice("" + strNotice);
                            }
                        });
                        index++;
                    }
                }
            };
        }
        if (noticeTimer == null) {
            noticeTimer = new Timer();
        }
        if (noticeTimer != null && noticeTask != null) {
            // First notice after 10 ms, then the next every 3000 ms until the timer is cancelled.
            noticeTimer.schedule(noticeTask, 10L, 3000L);
        }
    }


    /**
     * 上报每个充值类型
     */
    public void reportRechargeTypes(List<RechargeListBeanInfo.RechargeListBean> mDatas) {
        // Null entries and entries with no type are skipped; RechargeWayUtils.getInt turns the
        // type string into a code, each listed code has its own event name labelled with
        // sourceWhere, and any other code reports nothing.
        if (mDatas != null && mDatas.size() > 0) {
            int repleaSize = mDatas.size();
            for (int i = 0; i < repleaSize; i++) {
                RechargeListBeanInfo.RechargeListBean rechargeListBean = mDatas.get(i);
                if (rechargeListBean == null || TextUtils.isEmpty(rechargeListBean.getType())) {
                    continue;
                }
                switch (RechargeWayUtils.getInt(rechargeListBean.getType())) {
                    case 5:
                        ReportUtil.reportEvent(view.getContext(), "recharge_list_sum_wechat_sdk_pay", sourceWhere, 1);
                        break;
                    case 13:
                        ReportUtil.reportEvent(view.getContext(), "recharge_list_sum_wechat_wap_pay", sourceWhere, 1);
                        break;
                    case 12:
                        ReportUtil.reportEvent(view.getContext(), "recharge_list_sum_now_wechat_sdk_pay", sourceWhere, 1);
                        break;
                    case 7:
                        ReportUtil.reportEvent(view.getContext(), "recharge_list_sum_payeco", sourceWhere, 1);
                        break;
                    case 6:
                        ReportUtil.reportEvent(view.getContext(), "recharge_list_sum_payeco_credit_card", sourceWhere, 1);
                        break;
                    case 1:
                        ReportUtil.reportEvent(view.getContext(), "recharge_list_sum_sms", sourceWhere, 1);
                        break;
                    case 2:
                        ReportUtil.reportEvent(view.getContext(), "recharge_list_sum_alipay_mobile_pay", sourceWhere, 1);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * 停止公告定时器
     */
    @Override
    public void stopNoticeTimers() {
        // 取消公告的循环显示
        try {
            // Cancelling the Timer ends its thread so no more notices are posted to the activity;
            // both fields are nulled so the next startNoticeScroll builds fresh ones.
            if (noticeTimer != null) {
                noticeTimer.cancel();
                noticeTimer = null;
            }
            if (noticeTask != null) {
                noticeTask.cancel();
                noticeTask = null;
            }
        } catch (Exception e) {
            AppLogger.printException(e);
        }
    }

    /**
     * Time of the last accepted tap in epoch milliseconds; it starts at 0 so the first tap always
     * passes.
     */
    long lastClickTime = 0;

    @Override
    public void recharge(final RechargeListBeanInfo.RechargeMoneyBean money) {
        if (money == null) {

            return;
        }

        //500毫秒之内不能多次点击
        long currentTime = System.currentTimeMillis();
        // Taps at 1000 ms and 1300 ms: the second is dropped (300 < 500); a third at 1600 ms
        // passes since 600 ≥ 500, because only accepted taps move lastClickTime.
        if (currentTime - lastClickTime < 500) {
            return;
        }
        lastClickTime = currentTime;

        // The click is logged before any check, so taps later blocked by the install check are
        // still counted.
        reportMoneyClick(money);

        // The install check only runs when DalreRenManager returns non-zero for setting 256;
        // checkWechatEnvironment shows its own dialog, and this tip is added when it returns true.
        if (DalreRenManager.getInstance().getSetting(view.getContext(), 256) != 0) {

            final String recharge_way = money.getType();
            AppLogger.debug(" recharge_way = " + recharge_way);
            boolean rechargeEnvInvalid = checkWechatEnvironment(recharge_way);

            AppLogger.debug("rechargeEnvInvalid = " + rechargeEnvInvalid);
            if (rechargeEnvInvalid) {
                CommonUtil.showTips("亲，我们检查不到您的微信安装情况，如果您安装了微信，建议您启动微信后再点击支付");
                return;
            }
        }

        // One loading dialog is reused across taps; on reuse only its message is reset.
        if (loadingDialog == null) {
            loadingDialog = new RechargeCustomDialog(view.getHostActivity(), view.getContext().getString(R.string.dialog_isLoading), false);
        } else {
            loadingDialog.setShowMsg(view.getContext().getString(R.string.dialog_isLoading));
        }
        loadingDialog.show();

        // These keys overwrite the values from any earlier tap, so params describes the current
        // choice when the request is sent.
        params.put(RechargeMsgResult.RECHARGE_MONEY_ID, money.getId());
        params.put(RechargeMsgResult.RECHARGE_WAY, money.getType());
        params.put(RechargeMsgResult.RECHARGE_MONEY, money.getName());

        //设置SDK渠道ID，Type类型
        params.put(RechargeMsgResult.RECHARGE_SDKCHANNEL_ID, UserPrefs.getInstance(view.getContext()).getString("dz_app_channel_cctuserid", ""));
        params.put(RechargeMsgResult.RECHARGE_SDKCHANNEL_TYPE, UserPrefs.getInstance(view.getContext()).getString("dz_app_channel_cctusertype", ""));

        // The observer's callbacks drive the rest of the flow: onStatusChange updates the loading
        // text, onRechargeStatus logs order stages, and onSuccess and onFail close the loading
        // dialog.
        RechargeObserver observer = new RechargeObserver(view.getContext(), new PayCallback() {

            @Override
            public void onSuccess(int what, final Map<String, String> obj) {
                // markRecharged runs first, before any reporting or UI work.
                UserPrefs.getInstance(view.getContext()).markRecharged();
                String strOrderId = obj.get("recharge_order_num");
                String strMoney = params.get(RechargeMsgResult.RECHARGE_MONEY);
                try {
                    // The start-order-success event is only sent when order reporting is enabled;
                    // any failure while building it is ignored so the success path continues.
                    if (UserPrefs.getInstance(view.getContext()).isReportOrderEnabled()) {
                        HashMap<String, String> value = new HashMap<>();
                        value.put("money", strMoney);
                        String pay_type = params.get(RechargeMsgResult.RECHARGE_WAY);
                        if (!TextUtils.isEmpty(pay_type)) {
                            value.put("paytype", pay_type);
                        }
                        ReportUtil.reportMap(view.getContext(), "app_switch_dz_start_order_success", value, 1);
                    }
                } catch (Exception e) {
                }


                // Result "1" goes into the czjg event for this payment way.
                reportRechargeResult(money.getType(), "1", obj);
                reportRechargeSuccess(money.getType());
                // An empty recharge_this_time_sum leaves the previous value in place.
                if (obj != null && !TextUtils.isEmpty(obj.get("recharge_this_time_sum"))) {
                    rechargeThisTimeSum = obj.get("recharge_this_time_sum");
                }


                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Pack-book purchases skip the result dialog and return through onPackBookSuccess.
                if (packBook) {
                    onPackBookSuccess(obj);
                    return;
                }
                // When AppStateChecker.check is false and an amount is known, RechargeResultDialog
                // decides: cancel finishes through onRechargeSuccess, while continue only saves
                // the new balance and may keep obj for resumePendingRecharge, leaving the screen
                // open. When check is true the success is forwarded at once.
                if (!AppStateChecker.getInstance().check(view.getContext())) {
                    if (!TextUtils.isEmpty(rechargeThisTimeSum)) {
                        RechargeResultDialog resultDialog = new RechargeResultDialog(view.getContext(), rechargeThisTimeSum, new RechargeResultDialog.RechargeResultListner() {
                            @Override
                            public void onCancel() {
                                onRechargeSuccess(obj);
                            }

                            @Override
                            public void onConitue() {
                                saveRemainSum(obj);
                                if (UserPrefs.getInstance(view.getContext()).isPendingResultEnabled()) {
                                    setExtras(obj);
                                }

                            }
                        });
                        resultDialog.show();
                    }
                } else {
                    onRechargeSuccess(obj);
                }


            }

            @Override
            public void onFail(Map<String, String> obj) {
                // With a null map nothing below runs, including the dialog dismissal.
                if (obj == null) {
                    return;
                }
                if (!TextUtils.isEmpty(RechargeMsgUtils.getRechargeMsg(obj))) {
                    AppLogger.error("RechargeListActivity:onFail:" + obj.toString());
                }
                CommonUtil.showToast(RechargeMsgUtils.getRechargeMsg(obj));
                // The failure is shown as a toast, uploaded through PayErrorReporter with the
                // source label, and the dialog closed.
                PayErrorReporter.uploadPayError(view.getContext(), null, obj, 1, "充值:" + sourceWhere);

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // Result "3" is reported only for an order that has a number and a status other
                // than "6"; a missing number or status, or status "6", reports nothing here.
                if (TextUtils.isEmpty(obj.get("recharge_order_num")) || TextUtils.isEmpty(obj.get("recharge_status"))
                        || TextUtils.equals(obj.get("recharge_status"), "6")) {
                } else {
                    reportRechargeResult(money.getType(), "3", obj);
                }
            }

            @Override
            public void onStatusChange(final int what, Map<String, String> obj) {
                final String status_change_msg = obj.get("status_change_msg");
                // RechargeWayUtils decides per payment way which setShowMsg form is used; the
                // second form also receives 60000L.
                if (RechargeWayUtils.isDialogNoNeedWaitTips(money.getType())) {
                    loadingDialog.setShowMsg(status_change_msg);
                } else {
                    loadingDialog.setShowMsg(status_change_msg, 60000L);
                }
            }

            @Override
            public void onRechargeStatus(int status, Map<String, String> obj) {
                AppLogger.info("RechargeListPresenterImpl onRechargeStatus status:" + status);

                if (obj == null) {
                    return;
                }

                String statusDesc = "";
                // Each stage gets a log label; stage 2 reports result "2", stage 6 reports result
                // "4", and stage 3 sends the start-order event when order reporting is enabled.
                // Any other status is logged with an empty label.
                switch (status) {
                    case 1:
                        statusDesc = "开始下单";
                        break;
                    case 2:
                        statusDesc = "下单失败";
                        reportRechargeResult(money.getType(), "2", obj);
                        break;
                    case 3:
                        statusDesc = "发起充值";
                        String strOrderId = obj.get("recharge_order_num");
                        String strMoney = params.get(RechargeMsgResult.RECHARGE_MONEY);
                        if (UserPrefs.getInstance(view.getContext()).isReportOrderEnabled()) {
                            HashMap<String, String> value = new HashMap<>();
                            value.put("money", strMoney);
                            String pay_type = params.get(RechargeMsgResult.RECHARGE_WAY);
                            if (!TextUtils.isEmpty(pay_type)) {
                                value.put("paytype", pay_type);
                            }
                            ReportUtil.reportMap(view.getContext(), "app_switch_dz_start_order", value, 1);
                        }
                        break;
                    case 4:
                        statusDesc = "订单通知开始";
                        break;
                    case 5:
                        statusDesc = "订单通知成功";
                        break;
                    case 6:
                        reportRechargeResult(money.getType(), "4", obj);
                        statusDesc = "订单通知失败";
                        break;
                    default:
                        break;
                }
                AppLogger.info("onRechargeStatus:" + statusDesc);
            }

        }, rechargeAction);

        // Sends the RECHARGE request with the shared params map; the callbacks above read params
        // again later, so they see whatever it holds at that time.
        UtilRecharge.getDefault().execute(view.getContext(), params, RechargeAction.RECHARGE.ordinal(), observer);

        // Logged after the request is handed off; the money name goes in as the second argument,
        // which becomes the event label.
        reportRechargeClick(money.getType(), money.getName());
    }


    /**
     * Version string the installed package's versionName is compared against in
     * checkWechatEnvironment.
     */
    private String wechatMinVersion = "6.0.2.xxx";

    /**
     * 微信环境校验
     * 返回结果 true:错误 false:正确
     */
    private boolean checkWechatEnvironment(final String recharge_way) {
        // Collects the reason text sent with the w911 error upload.
        StringBuffer des = new StringBuffer();
        // Only the two payment ways these helpers recognise are checked; every other way returns
        // false at once.
        if ((RechargeWayUtils.isWechatWapPay(recharge_way) || RechargeWayUtils.isWechatMobilePay(recharge_way))) {
            PackageManager ps = view.getContext().getPackageManager();
            String packName = "com.tencent.mm";
            String wechatError = "0.0.0.xxx";
            int wechatCode;

            try {
                // getPackageInfo throws NameNotFoundException when com.tencent.mm is not
                // installed, which becomes code -2.
                PackageInfo pi = ps.getPackageInfo(packName, PackageManager.GET_SIGNATURES);
                // 检测是否安装WEB微信
                if (pi != null && RechargeWayUtils.isWechatWapPay(recharge_way)) {
                    wechatError = pi.versionName;
                    int compareResult = VersionInfo.compareVersion(pi.versionName, wechatMinVersion, 3);
                    // Any compare result below 1 counts as too old and gives code -1; 1 or above
                    // passes.
                    if (compareResult < 1) {//版本不高于指定版本
                        AppLogger.debug("微信版本过低：versionName = " + pi.versionName);
                        wechatCode = -1;
                        des.append("微信版本过低：versionName = " + pi.versionName);
                    } else {
                        wechatCode = 1;
                    }
                } else {
                    // An installed package with the other checked payment way skips the version
                    // check and passes.
                    wechatError = "0.0.0.xxx";
                    wechatCode = 1;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                wechatCode = -2;
                AppLogger.debug("未安装微信：包\"" + packName + "\"未找到");
                des.append("未安装微信：包\"" + packName + "\"未找到");
            }

            // Negative codes upload a w911 error with the way and reason before any dialog is
            // shown.
            if (wechatCode < 0) {//微信安装为错误
                PayErrorReporter.uploadPayErrorDes(view.getContext(), "w911",
                        recharge_way + "-》" + des.toString(), "", "");
                //获取应用市场列表
                final List<String> marketApps = DalreRenManager.getInstance().getMarketApps(view.getContext());
                // With no market app available, one generic dialog covers both codes and the
                // market-based flows below are skipped.
                if (marketApps == null || marketApps.size() <= 0) {
                    final AlertDialogBuilder noWechatDialog = new AlertDialogBuilder(view.getContext());
                    noWechatDialog.setTitleText("未安装微信，无法使用微信支付进行充值，请手动安装微信或更换其他充值方式")
                            .setMessageText("请使用浏览器打开微信官网，下载微信客户端\n建议在wifi环境下安装微信\n安装完成后，请返回应用重新点击支付即可进行微信支付")
                            .setConfirmButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    noWechatDialog.dismiss();
                                }
                            }).show();
                    return true;
                }
                // Each case opens a dialog whose button tries AppInstaller.installFromMarket with
                // the market list; if that returns false a manual-instructions dialog follows, and
                // the first dialog is dismissed either way. Both cases return true so the tap is
                // blocked.
                switch (wechatCode) {
                    case -1://版本过低
                        final AlertDialogBuilder upgradeDialog = new AlertDialogBuilder(view.getContext());
                        upgradeDialog.setTitleText("微信版本过低，无法正常使用微信充值，请升级微信至最新版或更换充值方式")
                                .setMessageText("建议在wifi环境下升级微信\n升级完成后，请返回应用重新点击充值即可进行微信充值")
                                .setConfirmButton("升级微信", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        boolean installSuc = AppInstaller.installFromMarket(view.getContext(), "com.tencent.mm", marketApps);
                                        if (!installSuc) {
                                            final AlertDialogBuilder marketDialog = new AlertDialogBuilder(view.getContext());
                                            marketDialog.setTitleText("无法自动升级微信，请手动升级微信至最新版或更换充值方式")
                                                    .setMessageText("升级方式：打开微信依次点击：“我”-“设置”-“关于微信”-“版本更新”更新微信客户端\n建议在wifi环境下升级微信\n升级完成后，请返回应用重新点击支付即可进行微信支付")
                                                    .setConfirmButton("确定", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            marketDialog.dismiss();
                                                        }
                                                    }).show();
                                        }
                                        upgradeDialog.dismiss();
                                    }
                                }).show();
                        return true;

                    case -2://没有安装，第一次安装
                        final AlertDialogBuilder installDialog = new AlertDialogBuilder(view.getContext());
                        installDialog.setTitleText("你尚未安装，无法使用微信充值，建议立即安装微信或更换其他充值方式")
                                .setMessageText("建议在wifi环境下安装微信\n安装完成后，请返回应用重新点击充值即可进行微信充值")
                                .setConfirmButton("安装微信", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        boolean installSuc = AppInstaller.installFromMarket(view.getContext(), "com.tencent.mm", marketApps);
                                        if (!installSuc) {
                                            final AlertDialogBuilder marketDialog = new AlertDialogBuilder(view.getContext());
                                            marketDialog.setTitleText("无法自动安装微信，请手动安装微信或更换其他充值方式")
                                                    .setMessageText("请使用浏览器打开微信官网，下载微信客户端\n建议在wifi环境下安装微信\n安装完成后，请返回应用重新点击支付即可进行微信支付")
                                                    .setConfirmButton("确定", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            marketDialog.dismiss();
                                                        }
                                                    }).show();
                                        }
                                        installDialog.dismiss();
                                    }
                                }).show();
                        return true;
                    default:
                        break;
                }

            }

            // Reached for code 1; wechatError holds the installed version only on the
            // version-checked path.
            AppLogger.debug("已正确安装微信：versionName = " + wechatError);
        }
        return false;
    }


    /**
     * 处理分包
     */
    private void onPackBookSuccess(Map<String, String> result) {
        // Forwards the payment result to the launcher's payCallback with what 311 and pack_status
        // set to "200", replacing any value the server sent, then closes the loading dialog and
        // finishes the screen.
        RechargeObserver observer = new RechargeObserver(view.getContext(), payCallback, rechargeAction);
        // pack_status:为200 表示分包正常
        result.remove("pack_status");
        result.put("pack_status", "200");
        RechargeMsgResult resultData = new RechargeMsgResult(result);
        resultData.errType.setErrCode(rechargeAction, 0);
        resultData.what = 311;
        observer.update(resultData);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        view.finishActivity();
    }

    private void onRechargeSuccess(Map<String, String> result) {
        // Same hand-off as onPackBookSuccess but with what 200 and the map unchanged;
        // resumePendingRecharge also ends here.
        RechargeObserver observer = new RechargeObserver(view.getContext(), payCallback, rechargeAction);
        RechargeMsgResult resultData = new RechargeMsgResult(result);
        resultData.errType.setErrCode(rechargeAction, 0);
        resultData.what = 200;
        observer.update(resultData);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        view.finishActivity();
    }

    private void saveRemainSum(Map<String, String> obj) {
        if (obj != null) {
            UserPrefs prefs = UserPrefs.getInstance(view.getContext());
            String priceUnit = obj.get("price_unit");
            String remainSum = obj.get("remain_sum");
            // The stored balance is only updated when both unit and sum came back, so a partial
            // result keeps the old pair.
            if (!TextUtils.isEmpty(priceUnit) && !TextUtils.isEmpty(remainSum)) {
                prefs.setRemainSum(remainSum, priceUnit);
            }

        }

    }


    /**
     * 上报充值成功
     */
    public void reportRechargeSuccess(String pay_type) {

        // Same code-to-event mapping as reportRechargeTypes with recharge_su_ names; an empty pay
        // type or an unlisted code reports nothing.
        if (!TextUtils.isEmpty(pay_type)) {
            switch (RechargeWayUtils.getInt(pay_type)) {
                case 5:
                    ReportUtil.reportEvent(view.getContext(), "recharge_su_wechat_sdk_pay", sourceWhere, 1);
                    break;
                case 13:
                    ReportUtil.reportEvent(view.getContext(), "recharge_su_wechat_wap_pay", sourceWhere, 1);
                    break;
                case 12:
                    ReportUtil.reportEvent(view.getContext(), "recharge_su_now_wechat_wap_pay", sourceWhere, 1);
                    break;
                case 7:
                    ReportUtil.reportEvent(view.getContext(), "recharge_su_payeco", sourceWhere, 1);
                    break;
                case 6:
                    ReportUtil.reportEvent(view.getContext(), "recharge_su_payeco_credit_card", sourceWhere, 1);
                    break;
                case 1:
                    ReportUtil.reportEvent(view.getContext(), "recharge_su_sms", sourceWhere, 1);
                    break;
                case 2:
                    ReportUtil.reportEvent(view.getContext(), "recharge_su_alipay_mobile_pay", sourceWhere, 1);
                    break;
                default:
                    break;
            }
        }
    }

    public void reportRechargeClick(String pay_type, String sourceWhere) {

        // The parameter sourceWhere hides the field of that name, so each event is labelled with
        // whatever the caller passes; recharge passes the money name.
        if (!TextUtils.isEmpty(pay_type)) {
            switch (RechargeWayUtils.getInt(pay_type)) {
                case 5:
                    ReportUtil.reportEvent(view.getContext(), "recharge_click_wechat_sdk_pay", sourceWhere, 1);
                    break;
                case 13:
                    ReportUtil.reportEvent(view.getContext(), "recharge_click_wechat_wap_pay", sourceWhere, 1);
                    break;
                case 12:
                    ReportUtil.reportEvent(view.getContext(), "recharge_click_now_wechat_pay", sourceWhere, 1);
                    break;
                case 7:
                    ReportUtil.reportEvent(view.getContext(), "recharge_click_payeco", sourceWhere, 1);
                    break;
                case 6:
                    ReportUtil.reportEvent(view.getContext(), "recharge_click_payeco_credit_card", sourceWhere, 1);
                    break;
                case 1:
                    ReportUtil.reportEvent(view.getContext(), "recharge_click_sms", sourceWhere, 1);
                    break;
                case 2:
                    ReportUtil.reportEvent(view.getContext(), "recharge_click_alipay_mobile_pay", sourceWhere, 1);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Needs params to be non-null. bid is commodity_id for a pack-book purchase that has one,
     * otherwise bookId, otherwise empty; e.g. packbook "1" with no commodity_id but bookId "42"
     * gives "42".
     */
    private void reportMoneyClick(RechargeListBeanInfo.RechargeMoneyBean money) {
        HashMap<String, String> map = new HashMap<>();
        map.put("money", money.getName());
        String download = "";
        if ("1".equals(params.get("rechargelistpresenterimpl_packbook")) && !TextUtils.isEmpty(params.get("commodity_id"))) {
            download = params.get("commodity_id");
        } else if (!TextUtils.isEmpty(params.get("bookId"))) {
            download = params.get("bookId");
        }

        map.put("bid", download);
        map.put("ext", getOperateFrom());

        // Logged as click cz/subtype with the payment way as the value and trackId tying it to
        // this visit.
        StatisticsManager.getInstance().logClick("cz", "subtype", money.getType(), map, trackId);
    }


    /**
     * Builds the czjg event; recharge passes "1" on success, "2" when ordering fails, "3" on
     * payment failure and "4" when the order notice fails. desc joins errdes and more_desc as
     * "errdes:more_desc", so two missing fields give ":".
     */
    private void reportRechargeResult(String cztype, String result, Map<String, String> obj) {
        if (obj == null) {
            return;
        }

        try {
            String czcode = nullToEmpty(obj.get("err_code"));
            String orderid = nullToEmpty(obj.get("recharge_order_num"));
            String desc = nullToEmpty(obj.get("errdes")) + ":" + nullToEmpty(obj.get("more_desc"));
            String bid = "";
            if (this.params != null) {
                if ("1".equals(this.params.get("rechargelistpresenterimpl_packbook")) && !TextUtils.isEmpty(this.params.get("commodity_id"))) {
                    bid = this.params.get("commodity_id");
                } else if (!TextUtils.isEmpty(this.params.get("bookId"))) {
                    bid = this.params.get("bookId");
                }
            }
            // This local map hides the params field, which is only read above through this.params.
            HashMap<String, String> params = new HashMap<>();
            params.put("cztype", cztype);
            params.put("result", result);
            params.put("czcode", czcode);
            params.put("orderid", orderid);
            params.put("desc", desc);
            params.put("bid", bid);
            params.put("ext", getOperateFrom());
            StatisticsManager.getInstance().logEvent("czjg", params, trackId);
        } catch (Exception e) {
            AppLogger.printException(e);
        }
    }


    public String nullToEmpty(String s) {
        // Empty strings come back as "" and null becomes "", so concatenation never produces the
        // text null.
        return TextUtils.isEmpty(s) ? "" : s;
    }


    @Override
    public void reportCloseBuy() {
        HashMap<String, String> map = new HashMap<>();
        String download = "";
        // Same bid choice as reportMoneyClick, logged as click cz/gb with no value.
        if ("1".equals(params.get("rechargelistpresenterimpl_packbook")) && !TextUtils.isEmpty(params.get("commodity_id"))) {
            download = params.get("commodity_id");
        } else if (!TextUtils.isEmpty(params.get("bookId"))) {
            download = params.get("bookId");
        }
        map.put("bid", download);
        StatisticsManager.getInstance().logClick("cz", "gb", null, map, trackId);
    }

    /**
     * 充值失败出口方法
     */
    @Override
    public void onRechargeError(String more_desc) {
        // Reports a failure to the launcher: the result is built from the current params with what
        // 400, error code 2 for rechargeAction and more_desc added, then the screen closes.
        RechargeObserver observer = new RechargeObserver(view.getContext(), payCallback, rechargeAction);
        RechargeMsgResult resultData = new RechargeMsgResult(params);
        resultData.what = 400;
        resultData.errType.setErrCode(rechargeAction, 2);
        resultData.map.put("more_desc", more_desc);
        observer.update(resultData);
        view.finishActivity();
    }

    @Override
    public void openOrderDetail() {

        String download = "";
        // Same bid choice as the other reporters; here a null params just leaves bid empty.
        if (this.params != null) {
            if ("1".equals(this.params.get("rechargelistpresenterimpl_packbook")) && !TextUtils.isEmpty(this.params.get("commodity_id"))) {
                download = this.params.get("commodity_id");
            } else if (!TextUtils.isEmpty(this.params.get("bookId"))) {
                download = this.params.get("bookId");
            }
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("ext", getOperateFrom());
        map.put("bid", download);
        StatisticsManager.getInstance().logPageView(view.getHostActivity(), map, trackId);
    }

    public String getOperateFrom() {
        // Maps the operatefrom extra to a short ext code; both EXT_ONE constants give "1", and an
        // absent or unmatched value, like EXT_SEVEN, gives "7".
        String operateFrom = intent.getStringExtra("operatefrom");

        intent.getStringExtra("partfrom");
        String result = "7";

        if (TextUtils.equals(operateFrom, OperateFrom.EXT_ONE_FIRST)) {
            result = "1";
        } else if (TextUtils.equals(operateFrom, OperateFrom.EXT_ONE_SECOND)) {
            result = "1";
        } else if (TextUtils.equals(operateFrom, OperateFrom.EXT_TWO)) {
            result = "2";
        } else if (TextUtils.equals(operateFrom, OperateFrom.EXT_THREE)) {
            result = "3";
        } else if (TextUtils.equals(operateFrom, OperateFrom.EXT_FOUR)) {
            result = "4";
        } else if (TextUtils.equals(operateFrom, OperateFrom.EXT_FIVE)) {
            result = "5";
        } else if (TextUtils.equals(operateFrom, OperateFrom.EXT_SEVEN)) {
            result = "7";
        } else if (TextUtils.equals(operateFrom, OperateFrom.EXT_EIGHT)) {
            result = "8";
        }
        return result;
    }

    public void setExtras(Map<String, String> obj) {
        this.extras = obj;
    }

    @Override
    public void resumePendingRecharge() {
        // Only acts after the result dialog's continue path stored a map; otherwise it does
        // nothing.
        if (extras != null) {
            onRechargeSuccess(extras);
        }
    }

    public static void startRecharge(Context context, PayCallback callback, String operatefrom, String pageCode,
                                     String sourceWhere, int lotOrderRecharge, HashMap<String, String> params, String trackId, String orderTips,
                                     PayLotOrderPageBeanInfo.LotOrderBean lotOrderSelect) {
        // Entry without a VIP plan; delegates with vipOpenListBean null.
        startRechargeWithVip(context, callback, operatefrom, pageCode, sourceWhere, lotOrderRecharge, params, trackId, orderTips, lotOrderSelect, null);
    }

    public static void startRechargeWithVip(Context context, PayCallback callback, String operatefrom, String pageCode,
                                            String sourceWhere, int lotOrderRecharge, HashMap<String, String> params, String trackId, String orderTips,
                                            PayLotOrderPageBeanInfo.LotOrderBean lotOrderSelect, VipOpenListBeanInfo.VipOpenListBean vipOpenListBean) {
        // Without a network only a toast is shown and nothing starts.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            CommonUtil.showToastRes(R.string.net_work_notuse);
            return;
        }

        // Direct mode opens the screen at once with no list, so the activity fetches it in
        // loadRechargeList; otherwise the list is fetched first and the screen opens only on a
        // successful response.
        if (!UserPrefs.getInstance(context).isDirectRecharge()) {
            loadRechargeInfoAndStart(context, callback, operatefrom, pageCode, sourceWhere, lotOrderRecharge, params, trackId, orderTips, lotOrderSelect, vipOpenListBean);
        } else {
            openRechargeActivity(context, callback, lotOrderRecharge, sourceWhere, params, trackId, operatefrom, pageCode, orderTips, lotOrderSelect, vipOpenListBean, null);
        }
    }

    /**
     * 异步获取充值信息，完成后决定是否转到充值activity
     */
    private static Disposable loadRechargeInfoAndStart(final Context context, final PayCallback callback, final String operatefrom, final String pageCode,
                                                       final String sourceWhere, final int lotOrderRecharge, final HashMap<String, String> params, final String trackId, final String orderTips,
                                                       final PayLotOrderPageBeanInfo.LotOrderBean lotOrderSelect,
                                                       final VipOpenListBeanInfo.VipOpenListBean vipOpenListBean) {


        // The blocking getMyRechargeList call runs in subscribe; an exception is logged and leaves
        // the result null.
        Observable<RechargeListBeanInfo> observable = Observable.create(new ObservableOnSubscribe<RechargeListBeanInfo>() {


            @Override
            public void subscribe(ObservableEmitter<RechargeListBeanInfo> emitter) {
                RechargeListBeanInfo rechargeListBeanInfo = null;
                try {
                    Context appContext = AppConst.getAppContext();
                    ApiManager apiManager = ApiManager.getInstance(appContext);
                    rechargeListBeanInfo = apiManager.getMyRechargeList();
                } catch (Exception e) {
                    AppLogger.printException(e);
                }
                // RxJava 2 emitters reject null, so a failed fetch arrives at onError rather than
                // onNext and shows the same network toast.
                emitter.onNext(rechargeListBeanInfo);
                emitter.onComplete();


            }
        });

        // subscribeOn(io) runs subscribe off the main thread wherever it sits in the chain, and
        // observeOn(mainThread) delivers the result on the UI thread, where toasts, dialogs and
        // startActivity are called.
        return observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<RechargeListBeanInfo>() {
                    @Override
                    public void onNext(RechargeListBeanInfo o) {

                        handleRechargeInfo(o);
                    }

                    public void handleRechargeInfo(RechargeListBeanInfo rechargeListBeanInfo) {
                        // Only a successful response opens the screen; one needing login sends the
                        // user to LoginActivity instead, and any other response shows the network
                        // toast.
                        if (rechargeListBeanInfo != null && rechargeListBeanInfo.isSuccess()) {
                            if (rechargeListBeanInfo.isNeedLogin()) {
                                CommonUtil.showToast(context.getString(R.string.str_need_login));
                                LoginActivity.start(context);
                            } else {//完成请求，开启充值activity
                                openRechargeActivity(context, callback, lotOrderRecharge, sourceWhere, params, trackId, operatefrom, pageCode, orderTips, lotOrderSelect, vipOpenListBean, rechargeListBeanInfo);
                            }
                        } else {
                            CommonUtil.showToastRes(R.string.net_work_notcool);
                        }
                        // The progress dialog shown in onStart is closed on every outcome when the
                        // context is an ActivityTransition.
                        if (context instanceof ActivityTransition) {
                            ActivityTransition activity = (ActivityTransition) context;
                            activity.dissMissDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtil.showToastRes(R.string.net_work_notcool);
                        if (context instanceof ActivityTransition) {
                            ActivityTransition activity = (ActivityTransition) context;
                            activity.dissMissDialog();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    protected void onStart() {
                        // Runs when subscribeWith is called, before the IO work begins, so the
                        // progress dialog is up while the list loads.
                        if (context instanceof ActivityTransition) {
                            ActivityTransition activity = (ActivityTransition) context;
                            activity.showDialog();
                        }
                    }
                });
    }

    private static void openRechargeActivity(Context context, PayCallback callback, int lotOrderRecharge, String sourceWhere, HashMap<String, String> params, String trackId, String operatefrom, String pageCode,
                                             String orderTips, PayLotOrderPageBeanInfo.LotOrderBean lotOrderSelect, VipOpenListBeanInfo.VipOpenListBean vipOpenListBean, RechargeListBeanInfo rechargeListBeanInfo) {
        Intent intent = new Intent(context, RechargeListActivity.class);
        // The callback is parked in the static field before the activity starts, since it is not
        // put in the intent.
        RechargeListPresenterImpl.payCallback = callback;
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("action", lotOrderRecharge);
        intent.putExtra("sourceWhere", sourceWhere);
        if (params != null) {
            intent.putExtra("params", params);
        }
        if (!TextUtils.isEmpty(trackId)) {
            intent.putExtra("trackId", trackId);
        }
        if (!TextUtils.isEmpty(orderTips)) {
            intent.putExtra("orderTips", orderTips);
        }
        //vip开通充值
        if (lotOrderSelect != null) {
            // A lot order travels as Gson JSON and a VIP plan as a Serializable under the same
            // orderSelect key, with is_vip_open_recharge telling loadParams which to read; when
            // both are given only the lot order is sent.
            intent.putExtra("orderSelect", new Gson().toJson(lotOrderSelect));
        } else if (vipOpenListBean != null) {

            intent.putExtra("orderSelect", vipOpenListBean);
            intent.putExtra("is_vip_open_recharge", true);
        }
        // With a prefetched list attached, loadRechargeList shows it without a second request.
        if (rechargeListBeanInfo != null) {
            intent.putExtra("recharge_list_bean", rechargeListBeanInfo);
        }
        // operatefrom is read back by getOperateFrom; partfrom carries the page code.
        intent.putExtra("operatefrom", operatefrom);
        intent.putExtra("partfrom", pageCode);
        context.startActivity(intent);

        ActivityTransition.showActivity(context);
    }

}
