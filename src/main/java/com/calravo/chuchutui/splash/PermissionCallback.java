package com.calravo.chuchutui.splash;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.main.domain.SettingsData;
import com.calravo.chuchutui.permission.PermissionHelper;
import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BasePresenter;

/**
 * The splash screen's presenter: once the phone and storage permissions are granted it starts the
 * skin download, checks the H5 version and then lets the splash move on.
 */
public class PermissionCallback extends BasePresenter<SplashContract.SplashView, SplashModel, BlankResponse>
        implements SplashContract.CacheCheckCallback {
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
        SettingsData settings = AppComponent.getInstance().getSettingsManager().getSettings();
        if (settings != null) {
            view.startSkinService(settings);
        }
        model.checkH5Version();
    }

    @Override
    public void onH5VersionResult(boolean success, long timeMillis) {
        if (view != null) {
            view.scheduleJump(timeMillis - startTime);
        }
    }

    /**
     * Whether the next screen was opened already, so the splash need not open home itself.
     */
    public boolean isJumpHandled() {
        return jumpHandled;
    }
}
