package com.calravo.chuchutui.splash;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.account.manager.AccountManager;
import com.calravo.chuchutui.ad.AdRepository;
import com.calravo.chuchutui.main.domain.ConfigData;
import com.calravo.chuchutui.main.domain.SettingsData;
import com.calravo.chuchutui.main.presenter.ConfigModel;
import com.calravo.chuchutui.main.presenter.SettingsModel;
import com.calravo.chuchutui.permission.PermissionHelper;
import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BasePresenter;

/**
 * The splash screen's presenter: once the phone and storage permissions are granted it loads the
 * settings and the client configuration, starts the skin download, checks the H5 version, loads
 * the opening ad and then lets the splash move on.
 */
public class PermissionCallback extends BasePresenter<SplashContract.SplashView, SplashModel, BlankResponse>
        implements SplashContract.CacheCheckCallback, ConfigModel.ConfigListener {
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST_PERMISSIONS = 100;

    private long startTime;
    private boolean jumpHandled;

    public void start() {
        startTime = System.currentTimeMillis();
        Activity activity = (Activity) view;
        if (PermissionHelper.hasPermissions(activity, PERMISSIONS)) {
            onPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_PERMISSIONS);
            view.onPermissionReady();
        }
    }

    public void onPermissionGranted() {
        new SettingsModel(this).loadSettings();
        new ConfigModel(this).loadConfigs();
        model.checkH5Version();
    }

    /**
     * The skin of the settings just loaded is fetched; without them, the skin of those kept.
     */
    @Override
    public void onSettingsLoaded(SettingsData settingsData) {
        if (view != null) {
            view.startSkinService(settingsData);
        }
    }

    @Override
    public void onSettingsError(Throwable error) {
        SettingsData settings = AppComponent.getInstance().getSettingsManager().getSettings();
        if (settings != null && view != null) {
            view.startSkinService(settings);
        }
    }

    @Override
    public void onConfigLoaded(ConfigData settingsData) {
    }

    @Override
    public void onConfigError(Throwable error) {
    }

    @Override
    public void onH5VersionResult(boolean success, long timeMillis) {
        model.loadAdvertise();
    }

    /**
     * A user who may go home and has an opening ad gets home with the ad over it; the splash then
     * only closes.
     */
    @Override
    public void onAdvertiseLoaded() {
        if (view == null) {
            return;
        }
        if (AccountManager.isLogin() && (AccountManager.checkPrimaryStatus() || AccountManager.checkSecondaryStatus())
                && new AdRepository((Activity) view).findAdSlot("ad_splash_second_id") != null) {
            jumpHandled = true;
            view.openMainAndAd();
        }
        view.scheduleJump(System.currentTimeMillis() - startTime);
    }

    /**
     * Whether the next screen was opened already, so the splash need not open home itself.
     */
    public boolean isJumpHandled() {
        return jumpHandled;
    }
}
