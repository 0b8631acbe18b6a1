/*
 * Login screen behind the /user/login route. It is launched by three static helpers, and each
 * calls AccountManager.prepareLogin first. initData copies an optional destination path, bundle
 * and finish flag into the presenter. The login button records statistics and calls
 * presenter.login. A LOGIN_SUCCESS event arriving through EventBus hands control to
 * presenter.onLoginSuccess. A rapid tap sequence on the header image opens the network diagnosis
 * page.
 */
package com.calravo.chuchutui.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.basebusiness.mvp.BaseActivity;
import com.priletor.basebusiness.statistic.StatisticManager;
import com.priletor.basebusiness.utils.ViewUtils;
import com.calravo.chuchutui.AppConfig;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.account.event.AccountEvent;
import com.calravo.chuchutui.account.manager.AccountManager;
import com.calravo.chuchutui.account.mvp.LoginPresenter;
import com.calravo.chuchutui.account.mvp.LoginView;
import com.calravo.chuchutui.networkdiagnose.NetworkDiagnoseActivity;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.utils.log.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/user/login", name = "登录页")
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView {

    @BindView(R.id.login) LinearLayout loginBt;
    @BindView(R.id.tv_part_des)CustomTextView tvPartDes;
    @BindView(R.id.image_view)ImageView mImageView;

    /**
     * Sliding window of the last five tap times in uptime milliseconds, with the oldest at index
     * 0; all entries start at zero.
     */
    private long [] clickTimestamps = new long[5];

    /**
     * Stores the destination under DEST_PAGE_PATH and DEST_PAGE_BUNDLE, the keys initData reads.
     * NEW_TASK with CLEAR_TASK drops the existing task, so login becomes its only screen.
     * DEST_PAGE_FINISH is not set here, so initData reads it as false.
     */
    public static void startWithDestination(String destinationPath, Bundle destinationBundle) {
        AccountManager.prepareLogin();
        Bundle bundle = new Bundle();
        bundle.putString("DEST_PAGE_PATH", destinationPath);
        bundle.putBundle("DEST_PAGE_BUNDLE", destinationBundle);
        ARouter.getInstance().build("/user/login").with(bundle).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
    }

    public static void start(Context context) {
        AccountManager.prepareLogin();
        ARouter.getInstance().build("/user/login").navigation(context);
    }

    /**
     * 打开登录页，并清空当前任务栈
     */
    public static void startClearTask(Context context) {
        AccountManager.prepareLogin();
        // prepareLogin has already run by this point even when the context is null and nothing is
        // started.
        if (context == null) return;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug(tag, "requestCode:" + requestCode + "||resultCode:" + resultCode);
    }

    @Override
    public void reload() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so LOGIN_SUCCESS events reach this screen only
        // while it exists.
        EventBus.getDefault().register(this);
        StatisticManager.getInstance().onEvent("login", "show");

    }

    @Override
    public void initData(Bundle savedInstanceState, boolean isRecreate) {
        super.initData(savedInstanceState, isRecreate);
        // The destination comes with the intent (startWithDestination) or from saved state after
        // recreation; DEST_PAGE_PATH and DEST_PAGE_BUNDLE match the extra names used there.
        Bundle args = savedInstanceState != null && savedInstanceState.containsKey("DEST_PAGE_PATH") ? savedInstanceState : getIntent().getExtras();
        if (args != null && presenter != null) {
            presenter.setDestPagePath(args.getString("DEST_PAGE_PATH"));
            presenter.setDestPageBundle(args.getBundle("DEST_PAGE_BUNDLE"));
            // Bundle.getBoolean returns false when the key is missing.
            presenter.setDestPageFinish(args.getBoolean("DEST_PAGE_FINISH"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        // With the flag off, the text is made invisible rather than gone, keeping its space. The
        // image shows bg_btn_trans but keeps the click listener set in initListener, so the tap
        // sequence still works.
        if (AppConfig.showLoginDescription()) {
            ViewUtils.setGone(tvPartDes, false);
            ViewUtils.setGone(mImageView, false);
        } else {
            ViewUtils.setInvisible(tvPartDes, true);
            mImageView.setImageResource(R.drawable.bg_btn_trans);
        }
    }

    @Override
    public void initListener() {
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSecretTapSequence();
            }
        });
    }

    @OnClick(R.id.login)
    void loginClick() {
        StatisticManager.getInstance().onEvent("login", "click");
        com.priletor.basebusiness.statistic.analytics.AnalyticsHelper.onEvent(getApplicationContext(), "login_login");
        presenter.login();
    }

    private String tag = LoginActivity.class.getSimpleName();


    // Five taps within 800 ms open the network diagnosis page.
    private void checkSecretTapSequence() {
        // Shifts every entry one slot left and puts the newest time last. Example: taps at 1000,
        // 1150, 1300, 1450 and 1600 ms fill the array, and at the fifth tap 1000 is not below 1600
        // - 800 = 800, so diagnosis opens. While fewer than five taps exist, index 0 still holds
        // 0, which is below the bound once uptime passes 800 ms, so nothing opens.
        System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
        clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();
        if (clickTimestamps[0] < (SystemClock.uptimeMillis() - 800)) return;
        NetworkDiagnoseActivity.start(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountEvent accountEvent) {
        // Only LOGIN_SUCCESS is handled; any other AccountEvent value passes through with no
        // action.
        switch (accountEvent) {
            case LOGIN_SUCCESS:
                presenter.onLoginSuccess();
                break;
        }
    }
}
