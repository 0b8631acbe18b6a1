/*
 * Splash screen that decides where the app goes after launch. The presenter drives it through
 * SplashContract.SplashView. startVersionCheck starts the presenter, and scheduleJump keeps the
 * splash up until 1.5 seconds have passed in total, treating its argument as milliseconds already
 * spent. openMainAndAd and startSkinService launch other components. A permission dialog is shown
 * on resume once onPermissionReady has been called, and dismissed on every pause.
 */
package com.calravo.chuchutui.splash;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.basebusiness.mvp.BaseActivity;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.account.activity.LoginActivity;
import com.calravo.chuchutui.account.manager.AccountManager;
import com.calravo.chuchutui.ad.AdActivity;
import com.calravo.chuchutui.main.MainActivity;
import com.calravo.chuchutui.main.domain.SettingsData;
import com.calravo.chuchutui.skin.SkinService;
import com.calravo.chuchutui.widget.dialog.CheckPermissionDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 第一个页面
 */
public class SplashActivity extends BaseActivity<PermissionCallback> implements
        SplashContract.SplashView {

    @BindView(R.id.iv_img)
    ImageView iv_img;

    /**
     * Minimum time in milliseconds the splash stays up, compared against the time passed to
     * scheduleJump.
     */
    private final long splashDelay = 1500L;
    private CheckPermissionDialog permissionDialog;
    /**
     * Set once a logged-in account passes either status check, and never set back to false in this
     * class.
     */
    private boolean shouldJumpHome;
    /**
     * Set by onPermissionReady; onResume shows the dialog only while this is true.
     */
    public boolean canShowPermissionDialog;


    @Override
    public void onPreCreate(Bundle bundle, boolean flag) {
        super.onPreCreate(bundle, flag);
        if (Build.VERSION.SDK_INT >= 19) {
            // immersive sticky full screen with hidden navigation bar
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void startVersionCheck() {
        // Posting through the image view runs start() on the main thread 200 ms later. The null
        // check covers a presenter that is missing at that moment.
        iv_img.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPresenter != null) {
                    mPresenter.start();
                }
            }
        }, 200L);
    }

    @Override
    public void onPermissionReady() {
        // The dialog is not shown here; it appears on the next onResume.
        canShowPermissionDialog = true;
    }

    @Override
    public void openMainAndAd() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        Intent adIntent = new Intent(this, AdActivity.class);
        // AdActivity is started last, so it sits on top of MainActivity, and leaving it returns to
        // the main screen.
        startActivities(new Intent[]{mainIntent, adIntent});
        overridePendingTransition(0, 0);
    }


    @Override
    public void startSkinService(SettingsData settingsData) {
        // Any exception from starting the service is printed and swallowed, so the splash flow
        // continues.
        try {
            Intent intent = new Intent(getApplicationContext(), SkinService.class);
            intent.putExtra("skin_data", settingsData);
            startService(intent);
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    public void dismissPermissionDialog() {
        if (permissionDialog == null) {
            return;
        }
        permissionDialog.dismiss();
        permissionDialog = null;
    }

    @Override
    public void scheduleJump(long p) {
        // Example: p = 400 gives a 1100 ms timer, p = 1500 is not over the limit and gives a 0 ms
        // timer, and p = 2000 jumps at once. A negative p counts as its absolute value.
        long passSplashTime = Math.abs(p);
        if (passSplashTime > splashDelay) {//超过最大时间直接跳过
            jumpToNextScreen();
        } else {
            //未超过最大时间，则等待时间差之后处理
            long timerDelay = splashDelay > passSplashTime ? splashDelay - passSplashTime : 0;
            // The task runs on the Timer's own thread, not the main thread.
            new Timer("jumpMain").schedule(new TimerTask() {
                @Override
                public void run() {
                    jumpToNextScreen();
                }
            }, timerDelay > 0 ? timerDelay : 0);
        }
    }

    /**
     * A logged-in user goes home through the router, a logged-out user goes to LoginActivity, and
     * the splash finishes either way.
     */
    private void jumpToNextScreen() {
        boolean isLogined = AccountManager.isLogin();
        if (isLogined) {
            if (AccountManager.checkPrimaryStatus()) {
                shouldJumpHome = true;
            } else if (AccountManager.checkSecondaryStatus()) {
                shouldJumpHome = true;
            }

            // A logged-in user with neither status set gets no navigation, and the activity still
            // finishes below.
            if (mPresenter != null && shouldJumpHome && !mPresenter.isJumpHandled()) {
                ARouter.getInstance().build("/home/").navigation();
                overridePendingTransition(R.anim.fade_in_quick, R.anim.fade_out);
            }
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in_quick, R.anim.fade_out);
        }
        // Runs on every path, so the splash activity ends whether or not a screen was opened.
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A dialog dismissed in onPause is rebuilt here, so it reappears on each return while the
        // flag is set.
        if (canShowPermissionDialog) {
            showPermissionDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissPermissionDialog();
    }

    private void showPermissionDialog() {
        if (permissionDialog == null) {
            // The presenter receives the dialog's permission results.
            permissionDialog = new CheckPermissionDialog();
            permissionDialog.setPermissionCallback(mPresenter);
        }
        permissionDialog.show(getSupportFragmentManager(), "alert_permission");
    }

}
