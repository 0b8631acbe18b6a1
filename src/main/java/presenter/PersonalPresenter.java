/*
 * Handles the personal-center actions for an AppContextView. recharge starts the shared recharge
 * flow and stores the balance and user id from the result map, while the other actions report
 * usage and open activities. User info is fetched by an inner task, and the presenter keeps one
 * task at a time; the task writes non-empty balance and level fields to UserPrefs and then calls
 * onUserInfoUpdated.
 */
package presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.ConsumeBookSumActivity;
import com.tormedex.activity.RechargeRecordActivity;
import com.tormedex.bean.UserInfoBean;
import com.tormedex.fragment.main.MainPersonalFragment;
import com.tormedex.net2.ApiManager;
import com.tormedex.net2.LoadingAsyncTask;
import com.tormedex.net2.ServerUrls;
import com.tormedex.pay.PayCallback;
import com.tormedex.utils.AppLogger;
import com.dalreren.recharge.bean.RechargeAction;
import com.dalreren.recharge.bean.RechargeMsgResult;
import app.pay2.PayErrorReporter;
import app.ui.contract.AppContextView;
import app.util.ReportUtil;
import app.util.UserPrefs;
import transition.ActivityTransition;

import java.util.Map;

public class PersonalPresenter implements PersonalActions {

    private AppContextView view;
    /**
     * The latest user-info task; each load cancels the previous one and replaces it.
     */
    private UserInfoTask task;

    public PersonalPresenter(AppContextView view) {
        this.view = view;
    }

    @Override
    public void recharge() {
        ReportUtil.reportCount(view.getContext(), "c401", "充值", 1);
        // Both outcomes save the returned balance and user id and upload a pay report, but only
        // success reloads the view. A null map skips all of this.
        PayCallback callback = new PayCallback() {

            @Override
            public void onSuccess(int status, Map map) {
                if (map != null) {
                    saveRechargeInfo(map);
                    view.loadData();
                    PayErrorReporter.uploadPayError(view.getAppContext(), null, map, 1, "个人中心");
                }
            }

            @Override
            public void onFail(Map map) {
                if (map != null) {
                    saveRechargeInfo(map);
                    PayErrorReporter.uploadPayError(view.getAppContext(), null, map, 1, "个人中心");
                }
            }
        };

        // Starts the shared recharge flow with these fixed arguments, and this callback receives
        // the outcome.
        RechargeListPresenterImpl.startRecharge(view.getAppContext(),
                callback,
                MainPersonalFragment.class.getSimpleName(),
                "2",
                "个人中心",
                RechargeAction.RECHARGE.ordinal(),
                null, null,
                null, null);
    }

    @Override
    public void openUserLevel() {
        // Uses getAppContext both for the intent and for startActivity, with a fixed web extra.
        Intent intent = new Intent(view.getAppContext(), CenterDetailActivity.class);
        intent.putExtra("url", ServerUrls.getUserLevelUrl());
        intent.putExtra("notiTitle", "等级");
        intent.putExtra("web", "1019");
        view.getAppContext().startActivity(intent);
    }

    @Override
    public void openRechargeRecord() {
        ReportUtil.reportCount(view.getAppContext(), "c401", "充值记录", 1);
        Intent intent = new Intent(view.getAppContext(), RechargeRecordActivity.class);
        view.getAppContext().startActivity(intent);
        ActivityTransition.showActivity(view.getAppContext());
    }

    @Override
    public void loadUserInfo() {
        // Cancelling the previous task before replacing it leaves a single task in the field;
        // reloadUserInfo does exactly the same.
        if (task != null) {
            task.cancel(true);
        }
        // view.getContext() must be an Activity, because it is cast for the task.
        task = new UserInfoTask((Activity) view.getContext(), true, false);
        task.startParallel(new String[0]);
    }

    @Override
    public void reloadUserInfo() {
        if (task != null) {
            task.cancel(true);
        }
        task = new UserInfoTask((Activity) view.getContext(), true, false);
        task.startParallel(new String[0]);
    }

    @Override
    public void openConsumeRecord() {
        Intent intent2 = new Intent(view.getAppContext(), ConsumeBookSumActivity.class);
        view.getAppContext().startActivity(intent2);
    }

    /**
     * 保存充值信息
     */
    private void saveRechargeInfo(Map map) {
        // The balance is saved only when both price_unit and remain_sum are non-empty, so a
        // partial map keeps the stored balance.
        if (map != null) {
            UserPrefs userPrefs = UserPrefs.getInstance(view.getContext().getApplicationContext());
            //保存余额和币种
            String priceUnit = (String) map.get("price_unit");
            String remainSum = (String) map.get("remain_sum");
            if (!TextUtils.isEmpty(priceUnit)
                    && !TextUtils.isEmpty(remainSum)) {
                userPrefs.setRemainSum(remainSum, priceUnit);
            }

            //如果未注册
            if (TextUtils.isEmpty(userPrefs.getUserId())) {
                // 用户充值时，获取userId
                String userId = (String) map.get(RechargeMsgResult.USER_ID);
                // A user id from the map is stored only when none is saved yet, so an existing id
                // is never overwritten.
                if (!TextUtils.isEmpty(userId)) {
                    userPrefs.setUserId(userId);
                }
            }
        }
    }

    private class UserInfoTask extends LoadingAsyncTask {

        public UserInfoTask(Activity activity, boolean isCancelText, boolean tErrMsgLayout) {
            super(activity, isCancelText, tErrMsgLayout);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Returns null when the request throws, and applyUserInfo treats that like a failed
            // response.
            return loadUserInfoInBackground((String[]) params);
        }

        @Override
        protected void onPostExecute(Object response) {
            // The result is handed to applyUserInfo, which also calls the parent onPostExecute.
            applyUserInfo((UserInfoBean) response);
        }

        protected UserInfoBean loadUserInfoInBackground(String... params) {
            UserInfoBean responseBean = null;
            try {
                ApiManager apiManager = ApiManager.getInstance(activity);
                responseBean = apiManager.getUserInfo();
            } catch (Exception e) {
                AppLogger.logException(e);
            }
            return responseBean;
        }

        protected void applyUserInfo(final UserInfoBean userinfoBean) {
            // The parent onPostExecute runs first, before any preference writes.
            super.onPostExecute(userinfoBean);
            if (userinfoBean != null && userinfoBean.isSuccess()) {

                UserPrefs up = UserPrefs.getInstance(view.getContext());
                // A remain_sum of -10 or a missing unit skips the balance, and empty level fields
                // are not stored. No VIP fields are written here.
                if (userinfoBean.remain_sum != -10 && !TextUtils.isEmpty(userinfoBean.price_unit)) {
                    up.setRemainSum(userinfoBean.remain_sum + "", userinfoBean.price_unit);
                }
                if (!TextUtils.isEmpty(userinfoBean.level_name)) {
                    up.setLevelName(userinfoBean.level_name);
                }

                if (!TextUtils.isEmpty(userinfoBean.level_no)) {
                    up.setLevelNo(userinfoBean.level_no);
                }
            }

            // Called on every finish, including null or failed responses, so the view is notified
            // even when nothing was stored.
            view.onUserInfoUpdated();
        }
    }
}
