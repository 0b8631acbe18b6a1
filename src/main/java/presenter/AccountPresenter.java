/*
 * Handles the account screen's actions for an ActivityHostView: each action reports usage or reads
 * UserPrefs, then starts the matching activity, dialer or dialog through the view's context.
 * openAccount registers a user first when UserPrefs holds no user id, and opens the account page
 * only after registration succeeds. loadUserInfo fetches the profile on an io thread, copies the
 * non-empty fields into UserPrefs on the main thread, then asks the view to refresh. The view is
 * the only shared state, and the asynchronous callbacks reach it after their requests return.
 */
package presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.person.PersonAccountActivity;
import com.tormedex.activity.person.PersonSetActivity;
import com.tormedex.bean.UserInfoBean;
import com.tormedex.net2.ApiManager;
import com.tormedex.net2.ServerUrls;
import com.tormedex.pay.PayCallback;
import com.tormedex.utils.AppLogger;
import com.ishugui.R;
import app.ui.contract.ActivityHostView;
import app.util.ReportUtil;
import app.util.RegisterManager;
import app.util.SystemUtils2;
import app.util.UserPrefs;
import statistics.StatisticsManager;
import transition.ActivityTransition;
import dialog.DialogBuilder;
import com.iss.view.common.CommonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class AccountPresenter implements AccountActions {

    /**
     * Host view that supplies the context, the loading indicator and the refresh hooks; every
     * action and callback goes through it.
     */
    private ActivityHostView view;

    public AccountPresenter(ActivityHostView view) {
        this.view = view;
    }

    @Override
    public void login() {
        // The tap is reported and the statistics event is logged before navigation starts, so both
        // are recorded first.
        ReportUtil.reportCount(view.getContext(), "c401", "一键登录", 1);
        String eventId = "wd";
        String eventType = "dl";
        String value = "1";
        StatisticsManager.getInstance().logEvent(eventId, eventType, value, null, null);
        LoginActivity.launch(view.getContext());
        LoginActivity.showActivity(view.getContext());
    }

    @Override
    public void openAccount() {
        // A non-empty stored user id means the user is already registered, so the account page
        // opens directly. view.getContext() must be an Activity here, because it is cast for
        // launch.
        if (!TextUtils.isEmpty(UserPrefs.getInstance(view.getContext()).getUserId())) {
            PersonAccountActivity.launch((Activity) view.getContext());
        } else {
            // The loading indicator is shown before the asynchronous register call starts.
            view.showLoading("正在注册中...");
            RegisterManager.getInstance().register(view.getContext(), new PayCallback() {
                @Override
                public void onSuccess(int status, Map<String, String> map) {
                    // Both callbacks call loadData so the view reloads whatever registration
                    // changed; only success goes on to the account page.
                    view.loadData();
                    PersonAccountActivity.launch((Activity) view.getContext());
                }

                @Override
                public void onFail(Map<String, String> map) {
                    view.loadData();
                    // On failure the user stays on the current screen and sees the register-failed
                    // toast.
                    CommonUtil.showToast(view.getContext().getString(R.string.str_register_fail));
                }
            });
        }
    }

    @Override
    public void openSettings() {
        ReportUtil.reportCount(view.getContext(), "c401", "系统设置", 1);
        Intent intent = new Intent(view.getContext(), PersonSetActivity.class);
        view.getContext().startActivity(intent);
        ActivityTransition.showActivity(view.getContext());
    }

    @Override
    public void openUserLevel() {
        // Uses view.getActivity() for the intent, unlike openSettings which uses getContext. The
        // level URL comes from ServerUrls, and a fixed web extra is added.
        Intent intent = new Intent(view.getActivity(), CenterDetailActivity.class);
        intent.putExtra("url", ServerUrls.getUserLevelUrl());
        intent.putExtra("notiTitle", "等级");
        intent.putExtra("web", "1020");
        view.getActivity().startActivity(intent);
    }

    @Override
    public void openMyVip() {
        Intent intent = new Intent(view.getActivity(), CenterDetailActivity.class);
        // The URL is read from UserPrefs. loadUserInfo writes a non-empty myVipUrl under
        // dz.sp.my.vip.url in the same prefs, and the is.my.vip flag is passed to
        // CenterDetailActivity.
        intent.putExtra("url", UserPrefs.getInstance(view.getActivity()).getMyVipUrl());
        intent.putExtra("notiTitle", "我的VIP");
        intent.putExtra("is.my.vip", true);
        view.getActivity().startActivity(intent);
        ActivityTransition.showActivity(view.getContext());
    }

    @Override
    public void loadUserInfo() {
        // Fetch runs on Schedulers.io(), and results are delivered on the main thread.
        Observable.create(new ObservableOnSubscribe<UserInfoBean>() {

            @Override
            public void subscribe(ObservableEmitter<UserInfoBean> emitter) {
                // Any exception from getting ApiManager or from the request goes to onError, which
                // only logs it; the view is not told of the failure.
                ApiManager apiManager;
                UserInfoBean reqUserInfoBeanInfo;
                try {
                    apiManager = ApiManager.getInstance(view.getActivity());
                    reqUserInfoBeanInfo = apiManager.getUserInfo();
                } catch (Exception e) {
                    emitter.onError(e);
                    return;
                }
                // onNext and onComplete run only when the request returned without throwing.
                emitter.onNext(reqUserInfoBeanInfo);
                emitter.onComplete();
            }

        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object response) {
                        UserInfoBean userinfoBeanInfo = (UserInfoBean) response;
                        applyUserInfo(userinfoBeanInfo);
                    }

                    public void applyUserInfo(UserInfoBean userInfoBeanInfo) {
                        // Nothing is stored or refreshed unless the response exists and reports
                        // success.
                        if (userInfoBeanInfo != null && userInfoBeanInfo.isSuccess()) {
                            UserPrefs up = UserPrefs.getInstance(view.getContext());
                            // A remain_sum of -10 is skipped, and so is a missing price_unit. For
                            // example, remain_sum 250 with a unit stores the string "250" together
                            // with that unit.
                            if (userInfoBeanInfo.remain_sum != -10 && !TextUtils.isEmpty(userInfoBeanInfo.price_unit)) {
                                up.setRemainSum(userInfoBeanInfo.remain_sum + "", userInfoBeanInfo.price_unit);
                            }
                            // Empty level and URL fields are skipped, so values stored earlier are
                            // kept rather than blanked.
                            if (!TextUtils.isEmpty(userInfoBeanInfo.level_name)) {
                                up.setLevelName(userInfoBeanInfo.level_name);
                            }

                            if (!TextUtils.isEmpty(userInfoBeanInfo.level_no)) {
                                up.setLevelNo(userInfoBeanInfo.level_no);
                            }
                            // isVip is written on every successful response, unlike the fields
                            // around it, which are guarded by emptiness checks.
                            UserPrefs.getInstance(view.getContext()).putInt("dz.sp.is.vip", userInfoBeanInfo.isVip.intValue());
                            if (!TextUtils.isEmpty(userInfoBeanInfo.myVipUrl)) {
                                UserPrefs.getInstance(view.getContext()).putString("dz.sp.my.vip.url", userInfoBeanInfo.myVipUrl);
                            }
                            if (!TextUtils.isEmpty(userInfoBeanInfo.vipExpiredTime)) {
                                UserPrefs.getInstance(view.getContext()).putString("dz.sp.vip.expired.time", userInfoBeanInfo.vipExpiredTime);
                            }
                            // refreshUserInfo(true) runs only after all the prefs writes, so the
                            // view can read the updated values.
                            view.refreshUserInfo(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the screen keeps the user info it already shows.
                        AppLogger.log("getUserInfoFromNet " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        AppLogger.log("getUserInfoFromNet onComplete");
                    }

                });
    }

    @Override
    public void callCustomerService() {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call
        // itself.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:4000000000"));
        // When no app can handle the dial intent, a dialog shows the number as text instead. The
        // dialog can be cancelled with back or by touching outside it.
        if (SystemUtils2.canResolveIntent(view.getContext(), dialIntent)) {
            view.getContext().startActivity(dialIntent);
        } else {
            new DialogBuilder(view.getContext()).setContent("客服电话：4000000000").setTitle("阅读助手提醒您:").setCancelable(true).setCanceledOnTouchOutside(true).setButtonVisibility(8).show();
        }
    }
}
