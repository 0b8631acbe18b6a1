/*
 * Loads the VIP plan list on an IO thread and hands the result to the view on the main thread. It
 * also buys a plan either by a direct open request or through the recharge flow, which reloads the
 * list when payment succeeds. A successful direct open records the VIP flag and expiry in
 * UserPrefs, sends two EventBus messages and calls the view's onPaySuccess. loadUserId should run
 * before either pay method, because both statistics events and the recharge call read userId. A
 * static timestamp throttles both pay methods together.
 */
package presenter;

import android.text.TextUtils;

import com.tormedex.utils.AppLogger;
import com.tormedex.bean.VipOpenBeanInfo;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.net2.ApiManager;
import com.tormedex.pay.PayCallback;
import com.dalreren.recharge.bean.RechargeAction;
import com.iss.view.common.CommonUtil;
import com.ishugui.R;

import java.util.HashMap;
import java.util.Map;

import app.ui.contract.VipOpenView;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import statistics.StatisticsManager;
import app.util.UserPrefs;

public class VipPresenterImpl implements VipPresenter {

    private String userId;
    private VipOpenView view;
    /**
     * Static, so it is shared by every presenter instance. Both pay methods read and update it, so
     * an accepted tap on either one blocks the other for 1300 ms.
     */
    private static long lastClickTime = 0;

    public VipPresenterImpl(VipOpenView view) {
        this.view = view;
    }

    @Override
    public void loadUserId() {
        // Until this runs, userId is null in the statistics events and in the recharge call.
        userId = StatisticsManager.getUserId();
    }

    @Override
    public void loadVipList() {
        // Catches exceptions thrown while the chain is being built and subscribed on the calling
        // thread; that case also clears the price text.
        try {

            Observable.create(new ObservableOnSubscribe<VipOpenListBeanInfo>() {

                @Override
                public void subscribe(ObservableEmitter<VipOpenListBeanInfo> e)
                        throws Exception {
                    // Exceptions from the request are logged here and are not rethrown to the
                    // subscriber.
                    VipOpenListBeanInfo vipOpenBeanInfo = null;
                    try {
                        vipOpenBeanInfo = ApiManager.getInstance(view.getContext()).getVipOpenList();
                    } catch (Exception e2) {
                        AppLogger.printStackTrace(e2);
                    }
                    e.onNext(vipOpenBeanInfo);
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io()) // 设置Observable对象生命被激活(也就是执行subscribe())的回调所发生的调度器
                    .observeOn(AndroidSchedulers.mainThread()) // 设置Observer对象所订阅的回调发生的调度器
                    .subscribeWith(new DisposableObserver<VipOpenListBeanInfo>() {
                        @Override
                        public void onNext(VipOpenListBeanInfo vipOpenBeanInfo) {
                            // An unsuccessful response clears the price text and leaves the
                            // loading state to onComplete.
                            if (vipOpenBeanInfo == null || !vipOpenBeanInfo.isSuccess()) {
                                view.setPriceText("");
                                return;
                            }

                            // When isLogin is 1, the list is not shown and the view gets
                            // onPaySuccess instead.
                            if (vipOpenBeanInfo.isLogin == 1) {
                                view.onPaySuccess();
                            } else if (vipOpenBeanInfo.vipList != null && vipOpenBeanInfo.vipList.size() > 0) {
                                view.showVipList(vipOpenBeanInfo);
                                view.hideLoading();
                            } else {
                                view.setPriceText("");
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            view.setPriceText("");
                            view.dissMissDialog();
                            AppLogger.debug("getOpenVipListInfo error");
                        }

                        @Override
                        public void onComplete() {
                            AppLogger.debug("getOpenVipListInfo onComplete");
                            view.hideLoading();
                            view.dissMissDialog();
                        }

                        @Override
                        protected void onStart() {
                            view.loadData();
                        }
                    });
        } catch (Exception e) {
            AppLogger.printStackTrace(e);
            view.setPriceText("");
        }
    }


    @Override
    public void payVip(VipOpenListBeanInfo.VipOpenListBean vipOpenBeanInfo, boolean isAutoPay, final boolean isNeedRecovery) {
        // A null plan returns before the throttle check, so it does not use up the 1300 ms window.
        if (vipOpenBeanInfo == null) {
            return;
        }
        long opClickTime = System.currentTimeMillis();
        // With lastClickTime 0, the first tap always passes. For example, a tap at 1000 followed
        // by one at 2000 is ignored (1000 ≤ 1300), while one at 2400 is accepted (1400 > 1300) and
        // becomes the new baseline.
        if ((opClickTime - lastClickTime) > 1300) {
            lastClickTime = opClickTime;
        } else {
            return;
        }
        // Logs stage "1" only for taps that pass the throttle.
        reportPayStart();
        final VipOpenListBeanInfo.VipOpenListBean bean = vipOpenBeanInfo;
        final boolean autoPay = isAutoPay;
        Observable.create(new ObservableOnSubscribe<VipOpenBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<VipOpenBeanInfo> e) throws Exception {
                VipOpenBeanInfo vipOpenBeanInfo = null;
                try {
                    final String opSinglePirce = bean.payTotal;
                    final String opVipRights = bean.id;
                    // Sends the plan's payTotal, its id, and the auto-pay flag as "1" or "0".
                    vipOpenBeanInfo = ApiManager.getInstance(view.getContext()).getVipOpen(opSinglePirce, opVipRights, autoPay ? "1" : "0");
                } catch (Exception e2) {
                    AppLogger.printStackTrace(e2);
                }
                e.onNext(vipOpenBeanInfo);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()) // 设置Observable对象生命被激活(也就是执行subscribe())的回调所发生的调度器
                .observeOn(AndroidSchedulers.mainThread()) // 设置Observer对象所订阅的回调发生的调度器
                .subscribeWith(new DisposableObserver<VipOpenBeanInfo>() {
                    @Override
                    public void onNext(VipOpenBeanInfo vipOpenBeanInfo) {
                        view.dissMissDialog();
                        // On failure the list is reloaded only when isNeedRecovery is set, and the
                        // network toast is always shown.
                        if (vipOpenBeanInfo == null || !vipOpenBeanInfo.isSuccess()) {
                            if (isNeedRecovery) {
                                loadVipList();
                            }
                            CommonUtil.showToast(R.string.net_work_notcool);
                            return;
                        }

                        // A result of 1 marks the user as VIP in prefs. The expiry is written only
                        // when it is non-empty, so any expiry stored earlier is otherwise kept.
                        if (vipOpenBeanInfo.result == 1) { //操作成功
                            UserPrefs ins = UserPrefs.getInstance(view.getContext());
                            ins.setInt("dz.sp.is.vip", 1);
                            if (!TextUtils.isEmpty(vipOpenBeanInfo.vipExpiredTime)) { //VIP到期时间
                                ins.setString("dz.sp.vip.expired.time", vipOpenBeanInfo.vipExpiredTime);
                            }
                            // Two EventBus messages, codes 30028 and 30029, each addressed by an
                            // activity name.
                            EventBusUtils.getInstance().sendMessage(30028, "CenterDetailActivity", null);
                            EventBusUtils.getInstance().sendMessage(30029, "SingleOrderActivity", null);
                            CommonUtil.showMessage(vipOpenBeanInfo.msg);
                            view.onPaySuccess();
                        } else {
                            // Any other result shows the server's msg and, optionally, reloads the
                            // list.
                            if (isNeedRecovery) {
                                loadVipList();
                            }
                            CommonUtil.showMessage(vipOpenBeanInfo.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.info("toPay onError");
                        view.dissMissDialog();
                        CommonUtil.showToast(R.string.net_work_notcool);
                    }

                    @Override
                    public void onComplete() {
                        AppLogger.info("toPay onComplete");
                        view.dissMissDialog();
                    }

                    @Override
                    protected void onStart() {
                        // Dialog type 2 is shown before the request starts; onNext, onError and
                        // onComplete each dismiss it.
                        view.showDialogByType(2);
                    }
                });
    }

    @Override
    public void payWithAction(VipOpenListBeanInfo.VipOpenListBean vipOpenBeanInfo, boolean isAutoPay) {

        // Same 1300 ms throttle and static timestamp as payVip. There is no null check on the plan
        // here.
        long opClickTime = System.currentTimeMillis();
        if (opClickTime - lastClickTime > 1300) {
            lastClickTime = opClickTime;
        } else {
            return;
        }

        // Only onFail dismisses this dialog directly. On success, the reloaded list's onComplete
        // or onError dismisses it.
        view.showDialogByType(2);

        // Logs stage "2" before the recharge starts, not after it finishes.
        reportPayResult();

        // Passes the ordinal of RechargeAction.NONE as the account type.
        final int accountType = RechargeAction.NONE.ordinal();

        PayCallback payCallback = new PayCallback() {
            @Override
            public void onFail(Map<String, String> result) {
                view.dissMissDialog();
            }

            @Override
            public void onSuccess(int payResultCode, Map<String, String> result) {
                // Reloads the list. If the server then reports isLogin 1, loadVipList calls the
                // view's onPaySuccess.
                loadVipList();
            }
        };

        // Passes the activity, its simple class name, the literal "10", userId and the selected
        // plan; the other arguments are empty strings or null.
        RechargeListPresenterImpl.startRechargeWithVip(view.getActivity(), payCallback, view.getActivity().getClass().getSimpleName(),
                "10", "", accountType, null, userId, "", null, vipOpenBeanInfo);

    }


    /**
     * Both report methods log "vipzfym" with an empty extra map and userId, differing only in
     * stage "1" or "2".
     */
    private void reportPayStart() {
        Map<String, String> extra = new HashMap<>();
        StatisticsManager.getInstance().logEvent("vipzfym", "1", null, extra, userId);
    }

    private void reportPayResult() {
        Map<String, String> extra = new HashMap<>();
        StatisticsManager.getInstance().logEvent("vipzfym", "2", null, extra, userId);
    }
}
