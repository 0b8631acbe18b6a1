package com.calravo.chuchutui.ad.view;

import android.app.Activity;

import com.priletor.basebusiness.mvp.BaseContract;

/**
 * The opening ad's screen.
 */
public interface AdView extends BaseContract.View {
    /**
     * Closes the ad; may be called off the main thread.
     */
    void finishSplash();

    Activity getActivity();
}
