/*
 * Callbacks between the splash parts. CacheCheckCallback carries SplashModel's request results to
 * its callback, and SplashView is what SplashActivity exposes for starting services, opening
 * screens and scheduling the jump.
 */
package com.calravo.chuchutui.splash;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseContract;
import com.calravo.chuchutui.main.domain.SettingsData;

public interface SplashContract {
    interface CacheCheckCallback extends BaseContract.ModelCallback<BlankResponse> {
        void onH5VersionResult(boolean success, long timeMillis);

        void onAdvertiseLoaded();
    }

    interface SplashView extends BaseContract.BaseView {
        void scheduleJump(long timeMillis);

        void startSkinService(SettingsData settingsData);

        void onPermissionReady();

        void openMainAndAd();
    }
}
